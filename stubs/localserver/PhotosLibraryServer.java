/*
 * Serves a local folder over HTTPS in the shape of the Photos Library API. Ids are URL-safe Base64
 * of paths below the folder, and page tokens are plain entry indexes, where the real service's are
 * opaque strings.
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**
 * Replacement for the Google Photos Library API and Google's token revoke, over HTTPS on
 * localhost, answering from a folder: each sub-folder is an album, and each image or video in the
 * folder or in an album is a media item; those whose file name starts with "fav" are favourites.
 * API calls need "Authorization: Bearer TOKEN" with the token given at start, until it is revoked;
 * the media bytes (baseUrl=wW-hH, scaled to fit, or baseUrl=dv) need none. Pages hold at most
 * PAGE_SIZE entries (default 100).
 * Run: java -cp target/app/classes localserver.PhotosLibraryServer FOLDER PORT TOKEN [PAGE_SIZE]
 */
public final class PhotosLibraryServer {
    private static final Map<String, String> TYPES = Map.of("jpg", "image/jpeg", "jpeg", "image/jpeg",
            "png", "image/png", "gif", "image/gif", "mp4", "video/mp4");

    private final File folder;
    private final String token;
    private final int maxPageSize;
    private volatile boolean revoked;
    private HttpsServer server;
    private String base;

    public PhotosLibraryServer(File folder, String token, int maxPageSize) {
        this.folder = folder;
        this.token = token;
        this.maxPageSize = maxPageSize;
    }

    public static void main(String[] args) throws Exception {
        int pageSize = args.length > 3 ? Integer.parseInt(args[3]) : 100;
        PhotosLibraryServer photos = new PhotosLibraryServer(new File(args[0]), args[2], pageSize);
        System.out.println("Photos Library replacement: " + photos.start(Integer.parseInt(args[1])) + "/v1");
    }

    /** Starts serving on the port (0: any free one) and returns the base URL. */
    public String start(int port) throws Exception {
        System.setProperty("java.awt.headless", "true");
        server = LocalHttps.create(port);
        base = "https://localhost:" + server.getAddress().getPort();
        server.createContext("/v1/", LocalHttps.guarded(this::api));
        server.createContext("/media/", LocalHttps.guarded(this::media));
        server.createContext("/o/oauth2/revoke", LocalHttps.guarded(this::revoke));
        server.start();
        return base;
    }

    public void stop() {
        server.stop(0);
    }

    private void api(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File item = path.startsWith("/v1/mediaItems/") ? file(path.substring("/v1/mediaItems/".length())) : null;
        // No HTTP method is checked here, so a GET to mediaItems:search is answered like the POST
        // that the real API requires.
        if (revoked || !("Bearer " + token).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            LocalHttps.sendJson(exchange, 401, error(401, "Request had invalid authentication credentials.", "UNAUTHENTICATED"));
        } else if (path.equals("/v1/albums")) {
            Map<String, String> query = LocalHttps.query(exchange);
            List<String> albums = new ArrayList<>();
            for (File album : albums()) albums.add(albumJson(album));
            page(exchange, "albums", albums, query.getOrDefault("pageSize", "20"), query.get("pageToken"));
        } else if (path.equals("/v1/mediaItems:search")) {
            search(exchange, new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        } else if (item != null && item.isFile()) {
            LocalHttps.sendJson(exchange, 200, itemJson(item));
        } else {
            LocalHttps.sendJson(exchange, 404, error(404, "Requested entity was not found.", "NOT_FOUND"));
        }
    }

    private void search(HttpExchange exchange, String body) throws IOException {
        String albumId = field(body, "\"albumId\"\\s*:\\s*\"([^\"]*)\"");
        List<File> found = new ArrayList<>();
        // With an albumId set, any filters in the body are ignored here, while the real search
        // rejects a request that sets both.
        if (albumId != null) {
            File album = file(albumId);
            if (album == null || !album.isDirectory()) {
                LocalHttps.sendJson(exchange, 400, error(400, "Invalid album ID.", "INVALID_ARGUMENT"));
                return;
            }
            found.addAll(media(album));
        } else {
            found.addAll(media(folder));
            for (File album : albums()) found.addAll(media(album));
            // Any "FAVORITES" string anywhere in the body selects favourites here, and no date,
            // content or media-type filter is applied, unlike the real featureFilter and its other
            // filters.
            if (body.contains("\"FAVORITES\"")) found.removeIf(item -> !item.getName().startsWith("fav"));
        }
        List<String> items = new ArrayList<>();
        for (File item : found) items.add(itemJson(item));
        String pageSize = field(body, "\"pageSize\"\\s*:\\s*(\\d+)");
        page(exchange, "mediaItems", items, pageSize == null ? "25" : pageSize, field(body, "\"pageToken\"\\s*:\\s*\"([^\"]*)\""));
    }

    /** A page token is the index of the page's first entry. */
    private void page(HttpExchange exchange, String key, List<String> entries, String pageSize, String pageToken) throws IOException {
        int start = pageToken == null ? 0 : Integer.parseInt(pageToken);
        // Both list calls share one cap, maxPageSize (default 100), so an album page can hold up
        // to 100 entries, where the real albums.list stops at 50.
        int end = Math.min(entries.size(), start + Math.min(Integer.parseInt(pageSize), maxPageSize));
        String next = end < entries.size() ? ",\"nextPageToken\":" + LocalHttps.quote(String.valueOf(end)) : "";
        LocalHttps.sendJson(exchange, 200, "{\"" + key + "\":[" + String.join(",", entries.subList(start, end)) + "]" + next + "}");
    }

    private void media(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/media/".length());
        int eq = name.lastIndexOf('=');
        File file = eq < 0 ? null : file(name.substring(0, eq));
        Matcher size = Pattern.compile("w(\\d+)-h(\\d+)").matcher(eq < 0 ? "" : name.substring(eq + 1));
        if (file == null || file.isDirectory()) {
            LocalHttps.sendJson(exchange, 404, error(404, "Requested entity was not found.", "NOT_FOUND"));
        } else if (size.matches()) {
            LocalHttps.send(exchange, 200, type(file), scaled(file, Integer.parseInt(size.group(1)), Integer.parseInt(size.group(2))));
        } else if (name.endsWith("=dv")) {
            LocalHttps.send(exchange, 200, type(file), Files.readAllBytes(file.toPath()));
        } else {
            LocalHttps.sendJson(exchange, 400, error(400, "Invalid media size.", "INVALID_ARGUMENT"));
        }
    }

    private void revoke(HttpExchange exchange) throws IOException {
        if (!revoked && token.equals(LocalHttps.query(exchange).get("token"))) {
            revoked = true;
            LocalHttps.sendJson(exchange, 200, "{}");
        } else {
            LocalHttps.sendJson(exchange, 400, "{\"error\":\"invalid_token\",\"error_description\":\"Token expired or revoked\"}");
        }
    }

    private List<File> albums() {
        File[] dirs = folder.listFiles(File::isDirectory);
        List<File> albums = new ArrayList<>(Arrays.asList(dirs == null ? new File[0] : dirs));
        albums.sort(null);
        return albums;
    }

    private static List<File> media(File dir) {
        File[] files = dir.listFiles(file -> file.isFile() && type(file) != null);
        List<File> media = new ArrayList<>(Arrays.asList(files == null ? new File[0] : files));
        media.sort(null);
        return media;
    }

    private static String type(File file) {
        String name = file.getName();
        return TYPES.get(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
    }

    /** Ids are the URL-safe Base64 of the path below the folder. */
    private String id(File file) {
        String path = folder.toPath().relativize(file.toPath()).toString();
        return Base64.getUrlEncoder().withoutPadding().encodeToString(path.getBytes(StandardCharsets.UTF_8));
    }

    private File file(String id) {
        try {
            File file = new File(folder, new String(Base64.getUrlDecoder().decode(id), StandardCharsets.UTF_8));
            return file.exists() && file.getCanonicalPath().startsWith(folder.getCanonicalPath()) ? file : null;
        } catch (IllegalArgumentException | IOException e) {
            return null;
        }
    }

    private String albumJson(File album) {
        List<File> items = media(album);
        String cover = items.isEmpty() ? "" : ",\"coverPhotoBaseUrl\":" + LocalHttps.quote(base + "/media/" + id(items.get(0)));
        return "{\"id\":" + LocalHttps.quote(id(album)) + ",\"title\":" + LocalHttps.quote(album.getName())
                + ",\"productUrl\":" + LocalHttps.quote(base + "/album/" + id(album))
                + ",\"mediaItemsCount\":\"" + items.size() + "\"" + cover + "}";
    }

    private String itemJson(File item) throws IOException {
        // Videos and files ImageIO cannot read report a width and height of 0 here, and no photo
        // or video metadata block is added, unlike the real items.
        int[] size = size(item);
        String created = Instant.ofEpochMilli(item.lastModified()).truncatedTo(ChronoUnit.SECONDS).toString();
        return "{\"id\":" + LocalHttps.quote(id(item)) + ",\"baseUrl\":" + LocalHttps.quote(base + "/media/" + id(item))
                + ",\"mimeType\":" + LocalHttps.quote(type(item)) + ",\"filename\":" + LocalHttps.quote(item.getName())
                + ",\"mediaMetadata\":{\"creationTime\":" + LocalHttps.quote(created)
                + ",\"width\":\"" + size[0] + "\",\"height\":\"" + size[1] + "\"}}";
    }

    /** Width and height of an image; a video's are not read and count as 0. */
    private static int[] size(File file) throws IOException {
        try (ImageInputStream in = ImageIO.createImageInputStream(file)) {
            Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
            if (!readers.hasNext()) return new int[] {0, 0};
            ImageReader reader = readers.next();
            reader.setInput(in);
            return new int[] {reader.getWidth(0), reader.getHeight(0)};
        }
    }

    /** The image scaled down to fit width × height; one that fits already is sent as it is. */
    private static byte[] scaled(File file, int width, int height) throws IOException {
        BufferedImage image = ImageIO.read(file);
        if (image == null || (image.getWidth() <= width && image.getHeight() <= height)) return Files.readAllBytes(file.toPath());
        double scale = Math.min((double) width / image.getWidth(), (double) height / image.getHeight());
        String format = type(file).substring("image/".length());
        BufferedImage out = new BufferedImage(Math.max(1, (int) (image.getWidth() * scale)), Math.max(1, (int) (image.getHeight() * scale)),
                format.equals("jpeg") ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = out.createGraphics();
        graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        graphics.drawImage(image, 0, 0, out.getWidth(), out.getHeight(), null);
        graphics.dispose();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(out, format, bytes);
        return bytes.toByteArray();
    }

    private static String field(String body, String regex) {
        Matcher matcher = Pattern.compile(regex).matcher(body);
        return matcher.find() ? matcher.group(1) : null;
    }

    private static String error(int code, String message, String status) {
        return "{\"error\":{\"code\":" + code + ",\"message\":" + LocalHttps.quote(message) + ",\"status\":\"" + status + "\"}}";
    }
}
