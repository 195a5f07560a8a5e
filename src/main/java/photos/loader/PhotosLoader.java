/*
 * Fetches album lists, pages of media items and single media items from a remote photos web
 * service over HTTP, parses the JSON replies into Album and Picture objects and hands them to a
 * PhotoListener. Each public load method first stores the display size, rotation and filters in
 * fields, then starts a GET or POST task with this object as response listener and a tag naming
 * the request. When the reply arrives, onGetResponse (switching on the tag) or onPostResponse runs
 * the matching parser, which reads those stored fields and fills the shared result fields before
 * the listener callback fires. The page token from each reply is passed on so the caller can
 * request the next page.
 */
package photos.loader;

import android.graphics.Point;

import kotlin.ranges.RangesKt;

import app.model.Album;
import app.model.Picture;
import app.util.SettingsStore;

import weather.net.HttpGetTask;
import weather.net.HttpPostTask;

import java.util.ArrayList;
import java.util.EventListener;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PhotosLoader implements HttpGetTask.ResponseListener, HttpPostTask.ResponseListener {

    private final PhotoListener listener;
    /**
     * Base address of the media API; the system property of that name overrides the built-in
     * default.
     */
    private final String api = System.getProperty("photoslibrary.api", "https://photoslibrary.googleapis.com/v1");
    /**
     * Base address for the token revocation request, likewise overridable through a system
     * property.
     */
    private final String accounts = System.getProperty("google.accounts", "https://accounts.google.com");

    /**
     * Result buffers: each load call replaces its list with a fresh one, and the parser appends to
     * whichever list the field holds when the reply arrives.
     */
    private ArrayList albums;
    private ArrayList photos;
    /**
     * Shared by both list parsers; each parse resets it to null first, so a null value after
     * parsing means the reply carried no further page.
     */
    private String nextPageToken;
    /**
     * Set only by parsePictureJson on success and read by the photo branch of onGetResponse.
     */
    private Picture picture;

    /**
     * Stored by the load methods and read later by the parsers, so they must be set before a reply
     * is parsed; computeScale dereferences displayRealSize for every image.
     */
    private String mediaOrientationFilter;
    private String mediaTypeFilter;
    private Point displayRealSize;
    /**
     * True for any display rotation other than 0 and 180, such as 90 or 270; tells computeScale to
     * swap the display axes.
     */
    private boolean rotated;

    public PhotosLoader(PhotoListener listener) {
        this.listener = listener;
    }

    /**
     * Returns false only when the reply as a whole cannot be read; single bad items are skipped
     * and the page token is kept in nextPageToken.
     */
    private final boolean parsePhotosJson(String jsonData) {
        this.nextPageToken = null;
        try {
            JSONObject json = new JSONObject(jsonData);
            if (json.has("mediaItems")) {
                JSONArray items = json.getJSONArray("mediaItems");
                int size = items.length();
                for (int i = 0; i < size; i++) {
                    // Each item has its own try so a malformed item is logged with the whole reply
                    // and skipped while the rest still load; items dropped by the filters below
                    // are not logged.
                    try {
                        JSONObject mediaItem = items.getJSONObject(i);
                        JSONObject metadata = mediaItem.getJSONObject("mediaMetadata");
                        String baseUrl = mediaItem.getString("baseUrl");
                        String mimeType = mediaItem.getString("mimeType");
                        String widthString = metadata.getString("width");
                        int realWidth = Integer.parseInt(widthString);
                        String heightString = metadata.getString("height");
                        int realHeight = Integer.parseInt(heightString);
                        String orientationSetting = this.mediaOrientationFilter;
                        // Square media (equal width and height) pass both orientation filters,
                        // since only strictly portrait or strictly landscape items are skipped.
                        if ("LANDSCAPE_ONLY".equals(orientationSetting)) {
                            if (realWidth < realHeight) {
                                continue;
                            }
                        } else {
                            orientationSetting = this.mediaOrientationFilter;
                            if ("PORTRAIT_ONLY".equals(orientationSetting)) {
                                if (realWidth > realHeight) {
                                    continue;
                                }
                            }
                        }
                        String mediaType;
                        String imageUrl;
                        // The mime type prefix decides the kind; any type starting with neither
                        // image nor video is dropped.
                        if (kotlin.text.StringsKt.startsWith(mimeType, "image", false)) {
                            // Images are requested at display-fitted size: a 4000 by 3000 image on
                            // an unrotated 2000 by 2000 display gets scale min(0.5, 0.667) = 0.5,
                            // giving the suffix =w2000-h1500; the int cast truncates the float
                            // product.
                            float scale = computeScale(realWidth, realHeight, this.displayRealSize.x, this.displayRealSize.y);
                            int width = (int) (realWidth * scale);
                            int height = (int) (realHeight * scale);
                            mediaType = "IMAGE";
                            imageUrl = baseUrl + "=w" + width + "-h" + height;
                        } else if (kotlin.text.StringsKt.startsWith(mimeType, "video", false)) {
                            // Videos survive only when the media type filter is exactly
                            // INCLUDE_VIDEO; any other value, including null, drops them.
                            if (!"INCLUDE_VIDEO".equals(this.mediaTypeFilter)) {
                                continue;
                            }

                            mediaType = "VIDEO";
                            imageUrl = baseUrl + "=dv";
                        } else {
                            continue;
                        }

                        String id = mediaItem.getString("id");
                        String filename = mediaItem.getString("filename");

                        String description;
                        // A missing description becomes an empty string, while a missing id,
                        // filename or creationTime throws and skips the item.
                        if (mediaItem.has("description")) {
                            description = mediaItem.getString("description");
                        } else {
                            description = "";
                        }
                        String creationTime = metadata.getString("creationTime");
                        Picture pic = new Picture(
                                id,
                                mediaType,
                                imageUrl,
                                filename,
                                description,
                                creationTime
                        );
                        this.photos.add(pic);
                    } catch (Exception error) {
                        SettingsStore.Logger.logValue("jsonData", jsonData);
                        SettingsStore.Logger.logException(error);
                    }
                }
            }
            // The token is read even when the reply has no mediaItems, so an empty page can still
            // lead to a further one.
            if (json.has("nextPageToken")) {
                this.nextPageToken = json.getString("nextPageToken");
            }
            return true;
        } catch (Exception e) {
            SettingsStore.Logger.logValue("jsonData", jsonData);
            SettingsStore.Logger.logException(e);
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Parses an album list reply into Album objects appended to albums; absent optional fields get
     * fixed placeholders instead of dropping the album, and only a missing id, a non-numeric count
     * or an unreadable entry skips it.
     */
    private final boolean parseAlbumsJson(String jsonData) {
        this.nextPageToken = null;
        try {
            JSONObject json = new JSONObject(jsonData);
            if (json.has("albums")) {
                JSONArray items = json.getJSONArray("albums");
                int size = items.length();
                for (int i = 0; i < size; i++) {
                    try {
                        JSONObject entry = items.getJSONObject(i);
                        String id = entry.getString("id");

                        String url;

                        // DUMMY marks an absent product address, and the same placeholder is used
                        // for a missing cover below.
                        if (entry.has("productUrl")) {
                            url = entry.getString("productUrl");
                        } else {
                            url = "DUMMY";
                        }

                        String name;

                        if (entry.has("title")) {
                            name = entry.getString("title");
                        } else {
                            name = "Failed to get title";
                        }

                        String thumbnail;

                        if (entry.has("coverPhotoBaseUrl")) {
                            thumbnail = entry.getString("coverPhotoBaseUrl");
                        } else {
                            thumbnail = "DUMMY";
                        }

                        int numberOfItems;

                        // The count arrives as a string and is parsed, so a non-numeric value
                        // throws and the album is skipped; a missing count becomes 0.
                        if (entry.has("mediaItemsCount")) {
                            String count = entry.getString("mediaItemsCount");
                            numberOfItems = Integer.parseInt(count);
                        } else {
                            numberOfItems = 0;
                        }

                        // Default-argument constructor: mask 96 leaves the sixth and seventh arguments at their defaults
                        Album album = new Album(
                                id,
                                name,
                                numberOfItems,
                                url,
                                thumbnail,
                                null,
                                null,
                                96,
                                null
                        );
                        this.albums.add(album);

                    } catch (Exception error) {
                        SettingsStore.Logger.logValue("jsonData", jsonData);
                        SettingsStore.Logger.logException(error);
                    }
                }
            }
            // Reset at the start of this parse, so a reply without a token leaves nextPageToken
            // null and ends paging.
            if (json.has("nextPageToken")) {
                this.nextPageToken = json.getString("nextPageToken");
            }
            return true;
        } catch (Exception e) {
            SettingsStore.Logger.logValue("jsonData", jsonData);
            SettingsStore.Logger.logException(e);
            return false;
        }
    }

    /**
     * Parses a single media item reply into the picture field; unlike the list parser it applies
     * no orientation or type filter.
     */
    private final boolean parsePictureJson(String jsonData) {
        boolean success = false;
        try {
            JSONObject item = new JSONObject(jsonData);
            String id = item.getString("id");

            String filename;

            // Filename and description default to empty strings, but id, mediaMetadata,
            // creationTime, baseUrl and mimeType are required and their absence makes the method
            // return false.
            if (item.has("filename")) {
                filename = item.getString("filename");
            } else {
                filename = "";
            }

            String description;
            if (item.has("description")) {
                description = item.getString("description");
            } else {
                description = "";
            }

            JSONObject metadata = item.getJSONObject("mediaMetadata");
            String creationTime = metadata.getString("creationTime");
            String baseUrl = item.getString("baseUrl");
            String imageUrl;

            String mimeType = item.getString("mimeType");

            String mediaType;

            // Any mime type not starting with image is treated as a video here, and width and
            // height are read only for images.
            if (kotlin.text.StringsKt.startsWith(mimeType, "image", false)) {
                String widthString = metadata.getString("width");
                int realWidth = Integer.parseInt(widthString);
                String heightString = metadata.getString("height");
                int realHeight = Integer.parseInt(heightString);
                float scale = computeScale(realWidth, realHeight, this.displayRealSize.x, this.displayRealSize.y);
                int width = (int) (realWidth * scale);
                int height = (int) (realHeight * scale);
                mediaType = "IMAGE";
                imageUrl = baseUrl + "=w" + width + "-h" + height;
            } else {
                mediaType = "VIDEO";
                imageUrl = baseUrl + "=dv";
            }

            this.picture = new Picture(
                    id,
                    mediaType,
                    imageUrl,
                    filename,
                    description,
                    creationTime
            );
            success = true;
        } catch (Exception e) {
            SettingsStore.Logger.logValue("jsonData", jsonData);
            SettingsStore.Logger.logException(e);
        }
        return success;
    }

    // Scale factor of the media against the display size; the display axes are swapped when rotated
    private final float computeScale(int realWidth, int realHeight, int viewWidth, int viewHeight) {
        // Media that already fits the view keeps 1.0, so it is never enlarged. Only oversize media
        // takes its value from RangesKt.coerceAtMost.
        float scale = 1.0F;
        // Unrotated, media width is checked against view width and height against view height;
        // rotated, width is checked against view height and height against view width.
        if (!this.rotated) {
            if (realHeight > viewHeight || realWidth > viewWidth) {
                float scaleX = (float) viewWidth / (float) realWidth;
                float scaleY = (float) viewHeight / (float) realHeight;
                // coerceAtMost yields the smaller ratio, so the limiting side fits exactly and the
                // other side fits with room to spare.
                scale = RangesKt.coerceAtMost(scaleX, scaleY);
            }
        } else if (realWidth > viewHeight || realHeight > viewWidth) {
            // Example: a 4000 by 3000 image on a rotated 2000 by 1000 view gives 1000/4000 = 0.25
            // and 2000/3000 = 0.667, so the scale is 0.25.
            float scaleX = (float) viewHeight / (float) realWidth;
            float scaleY = (float) viewWidth / (float) realHeight;
            scale = RangesKt.coerceAtMost(scaleX, scaleY);
        }

        return scale;
    }

    /**
     * Requests one page of up to 100 media items by POST; the ids ALL_PHOTOS and FAVORITE_PHOTOS
     * select the whole library or favorites, any other id is sent as an album filter, and a
     * non-null nextPageToken continues an earlier listing.
     */
    public final void loadAlbumPhotos(
            String authToken,
            String albumId,
            Point displayRealSize,
            String mediaOrientationOfSlideshow,
            String mediaTypeOfSlideshow,
            int rotation, String nextPageToken
    ) {
        // The fresh list and the stored filters are what parsePhotosJson uses when the reply
        // arrives.
        photos = new ArrayList();
        this.displayRealSize = displayRealSize;
        this.mediaOrientationFilter = mediaOrientationOfSlideshow;
        this.mediaTypeFilter = mediaTypeOfSlideshow;
        this.rotated = rotation != 0 && rotation != 180;

        String url = api + "/mediaItems:search";
        HashMap headers = new HashMap();
        headers.put("authorization", "Bearer " + authToken);
        JSONObject json = new JSONObject();
        try {
            json.put("pageSize", 100);
            if (nextPageToken != null) {
                json.put("pageToken", nextPageToken);
            }
            // ALL_PHOTOS adds neither albumId nor filters, so the search covers every item.
            if (!"ALL_PHOTOS".equals(albumId)) {
                if (!"FAVORITE_PHOTOS".equals(albumId)) {
                    json.put("albumId", albumId);
                } else {
                    if ("FAVORITE_PHOTOS".equals(albumId)) {
                        // Favorites are requested through a feature filter whose includedFeatures
                        // array holds FAVORITES.
                        JSONObject filters = new JSONObject();
                        JSONObject featureFilter = new JSONObject();
                        JSONArray includedFeatures = new JSONArray();
                        includedFeatures.put("FAVORITES");
                        featureFilter.put("includedFeatures", includedFeatures);
                        filters.put("featureFilter", featureFilter);
                        json.put("filters", filters);
                    }
                }
            }
        } catch (JSONException e) {
            // A JSON error is only logged; the request is still sent with whatever fields were
            // added before it.
            SettingsStore.Logger.logException(e);
        }
        String body = json.toString();
        // The tag is not read by onPostResponse, which treats every POST reply as a media item
        // page.
        new HttpPostTask(
                this,
                "album_photos",
                url,
                headers,
                body,
                "application/json"
        ).execute();
    }

    /**
     * Sends the token both in the query and as a bearer header; the reply goes to onRevokeFinished
     * unparsed, whatever its status.
     */
    public final void revokeAccess(String authToken) {
        this.photos = new ArrayList();
        String url = accounts + "/o/oauth2/revoke?token=" + authToken;
        HashMap headers = new HashMap();
        headers.put("authorization", "Bearer " + authToken);
        new HttpGetTask(
                this,
                "revoke",
                url,
                headers
        ).execute();
    }

    /**
     * Stores only display size and rotation, because parsePictureJson applies no filters.
     */
    public final void loadPicture(
            String authToken,
            String itemId,
            Point displayRealSize,
            int rotation
    ) {
        this.displayRealSize = displayRealSize;
        this.rotated = rotation != 0 && rotation != 180;

        String url = api + "/mediaItems/" + itemId;
        HashMap headers = new HashMap();
        headers.put("authorization", "Bearer " + authToken);
        new HttpGetTask(
                this,
                "photo",
                url,
                headers
        ).execute();
    }

    /**
     * Requests one page of up to 50 albums, continuing from pageToken when it is not null; the
     * reply goes to the albums branch of onGetResponse.
     */
    public final void loadAlbums(String authToken, String pageToken) {
        this.albums = new ArrayList();
        String url;
        if (pageToken != null) {
            url = api + "/albums?pageSize=50&pageToken=" + pageToken;
        } else {
            url = api + "/albums?pageSize=50";
        }
        HashMap headers = new HashMap();
        headers.put("authorization", "Bearer " + authToken);
        new HttpGetTask(
                this,
                "albums",
                url,
                headers
        ).execute();
    }

    @Override
    public void onPostResponse(String tag, int responseCode, String responseData) {
        // Only status 200 leads to parsing; a parse failure is reported as -10 with the raw reply,
        // and any other status is passed on with its reply.
        if (responseCode == 200) {
            boolean parseResult = this.parsePhotosJson(responseData);
            if (parseResult) {
                // With no further page the default bridge with mask 2 delivers a null token;
                // otherwise the token is forwarded so the listener can request the next page with
                // it.
                if (this.nextPageToken == null) {
                    PhotoListener.PhotoListenerDefaults.onPhotosLoaded(this.listener, this.photos, null, 2, null);
                } else {
                    this.listener.onPhotosLoaded(this.photos, this.nextPageToken);
                }
            } else {
                this.listener.onPhotosError(-10, responseData);
            }
        } else {
            this.listener.onPhotosError(responseCode, responseData);
        }
    }

    @Override
    public void onGetResponse(String tag, int responseCode, String responseData) {
        // Any other tag is ignored.
        switch (tag) {
            // Same pattern as onPostResponse: 200 and a good parse deliver the albums with the
            // next token or null, a bad parse gives -10, and other statuses pass through.
            case "albums":
                if (responseCode == 200) {
                    boolean parseResult = this.parseAlbumsJson(responseData);
                    if (parseResult) {
                        if (this.nextPageToken == null) {
                            PhotoListener.PhotoListenerDefaults.onAlbumsLoaded(this.listener, this.albums, null, 2, null);
                        } else {
                            listener.onAlbumsLoaded(this.albums, nextPageToken);
                        }
                    } else {
                        listener.onAlbumsError(-10, responseData);
                    }
                } else {
                    listener.onAlbumsError(responseCode, responseData);
                }
                break;

            case "revoke":
                listener.onRevokeFinished(responseCode, responseData);
                break;

            // Last case, so it needs no break; the picture field is delivered only after a
            // successful parse has set it.
            case "photo":
                if (responseCode == 200) {
                    boolean parseResult = this.parsePictureJson(responseData);
                    if (parseResult) {
                        listener.onPictureLoaded(picture);
                    } else {
                        listener.onPictureError(-10, responseData);
                    }
                } else {
                    listener.onPictureError(responseCode, responseData);
                }
        }
    }

    /**
     * Every error callback receives either the HTTP status or -10 for an unreadable reply, along
     * with the raw response text.
     */
    public interface PhotoListener extends EventListener {
        /**
         * A null nextPageToken means no further page exists; the same holds for onAlbumsLoaded.
         */
        void onPhotosLoaded(ArrayList<Picture> list, String nextPageToken);

        void onPhotosError(int responseCode, String responseData);

        void onAlbumsLoaded(ArrayList<Album> list, String nextPageToken);

        void onAlbumsError(int responseCode, String responseData);

        void onPictureLoaded(Picture picture);

        void onPictureError(int responseCode, String responseData);

        void onRevokeFinished(int responseCode, String responseData);

        // Default-argument bridges: bit 2 of the mask selects the default (null) page token
        abstract class PhotoListenerDefaults {
            /**
             * A non-null last argument throws; otherwise mask 2 forces the token to null because
             * (2 & 2) != 0, while mask 0 passes the given token through unchanged.
             */
            public static void onAlbumsLoaded(
                    PhotoListener listener,
                    ArrayList list,
                    String nextPageToken,
                    int mask,
                    Object object
            ) {
                if (object != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onGooglePhotosAlbumTaskFinished");
                } else {
                    if ((mask & 2) != 0) {
                        nextPageToken = null;
                    }
                    listener.onAlbumsLoaded(list, nextPageToken);
                }
            }

            /**
             * Same bridge for media item pages, forwarding to onPhotosLoaded.
             */
            public static void onPhotosLoaded(
                    PhotoListener listener,
                    ArrayList list,
                    String nextPageToken,
                    int mask,
                    Object object
            ) {
                if (object != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onGooglePhotosPictureTaskFinished");
                } else {
                    if ((mask & 2) != 0) {
                        nextPageToken = null;
                    }
                    listener.onPhotosLoaded(list, nextPageToken);
                }
            }
        }
    }
}
