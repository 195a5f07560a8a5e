/*
 * RecyclerView adapter that shows one card per album, with per-row selection kept in a parallel
 * list of flags. onCreateViewHolder inflates the row and caches the two card colours.
 * onBindViewHolder fills the holder from albumList and selectList at the same position, tints the
 * card, picks the count text and cover image, and installs a click handler. Clicks go through
 * dispatchClick to the listener set by setListener, which must be set before any row is tapped.
 */
package app.ui.album;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.model.Album;
import com.prirator.slideshow_lib.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.ArrayList;

public final class AlbumAdapter extends RecyclerView.Adapter {

    private ArrayList<Album> albumList;
    /**
     * Parallel to albumList by index. getItemCount uses only albumList.size(), so selectList must
     * be at least as long, or bindAlbum throws IndexOutOfBoundsException.
     */
    private ArrayList<Boolean> selectList;

    private OnAlbumClickListener listener;

    /**
     * Loaded in onCreateViewHolder, which RecyclerView runs before binding any holder it creates;
     * until then both hold 0.
     */
    private int selectedBackgroundColor;
    private int unselectedBackgroundColor;

    /**
     * Returns the adapter's own list, not a copy, so changes made through it show on the next
     * bind. RecyclerView must still be notified for rows to redraw.
     */
    public final ArrayList<Album> getAlbumList() {
        return albumList;
    }

    public final ArrayList<Boolean> getSelectList() {
        return selectList;
    }

    public AlbumAdapter(ArrayList<Album> albumList, ArrayList<Boolean> selectList) {
        super();

        Intrinsics.checkNotNullParameter(albumList, "albumList");
        Intrinsics.checkNotNullParameter(selectList, "selectList");

        this.albumList = albumList;
        this.selectList = selectList;
    }

    public void bindAlbum(final AlbumViewHolder viewHolder, final int position) {

        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        Object value = this.albumList.get(position);
        Intrinsics.checkNotNullExpressionValue(value, "albumList[position]");
        final Album album = (Album) value;
        value = this.selectList.get(position);
        Intrinsics.checkNotNullExpressionValue(value, "selectList[position]");
        // The holder keeps the flag as it was at this bind, and a click reports that stored value.
        // A change to selectList therefore reaches clicks only after the row is rebound.
        viewHolder.setSelected((Boolean) value);
        if (viewHolder.isSelected()) {
            // The card is looked up on every bind rather than cached. Both branches must set a
            // colour, because a recycled holder keeps the previous row's tint.
            final CardView selectedCard = viewHolder.itemView.findViewById(R.id.album_card);
            selectedCard.setCardBackgroundColor(this.selectedBackgroundColor);
        } else {
            final CardView unselectedCard = viewHolder.itemView.findViewById(R.id.album_card);
            unselectedCard.setCardBackgroundColor(this.unselectedBackgroundColor);
        }

        // The lambda captures this bind's position. After items move, the row must be rebound
        // before clicks report the new index.
        viewHolder.itemView.setOnClickListener(view -> dispatchClick(this, position, viewHolder, view));

        viewHolder.getAlbumId().setText(album.getAlbumId());
        viewHolder.getTitle().setText(album.getTitle());

        String photoCountText;
        // Any id other than the two special ones is a regular album. Its count is always shown as
        // a number, even a negative one, and its cover loads from the album's URL with a
        // placeholder shown meanwhile.
        if (!Intrinsics.areEqual(album.getAlbumId(), "ALL_PHOTOS")
                && !Intrinsics.areEqual(album.getAlbumId(), "FAVORITE_PHOTOS")) {
            final Context context = viewHolder.itemView.getContext();
            // The count is passed as a string, so a photoNum of 12 reaches the format as "12".
            photoCountText = context.getString(
                    R.string.photo_count_format,
                    String.valueOf(album.getPhotoNum())
            );
            Intrinsics.checkNotNullExpressionValue(photoCountText, "viewHolder.itemView.cont…lbum.photoNum.toString())");
            viewHolder.getPhotoNum().setText(photoCountText);
            final RequestBuilder<?> request = Glide
                    .with(viewHolder.itemView.getContext()).load(album.getCardImageUrl());
            final RequestBuilder<?> croppedRequest = request.centerCrop();
            croppedRequest.placeholder(R.drawable.placeholder).into(viewHolder.getThumbnail());
        } else {
            if (Intrinsics.areEqual(album.getAlbumId(), "ALL_PHOTOS")) {
                final RequestBuilder<?> allPhotosRequest;
                // A count of -1 or lower means unknown. For ALL_PHOTOS, photoNum -1 fills the
                // format with "All", while 0 or more is shown as a number.
                if (album.getPhotoNum() > -1) {
                    photoCountText = viewHolder.itemView.getContext().getString(
                            R.string.photo_count_format,
                            String.valueOf(album.getPhotoNum())
                    );
                    Intrinsics.checkNotNullExpressionValue(photoCountText, "viewHolder.itemView.cont…lbum.photoNum.toString())");
                    viewHolder.getPhotoNum().setText(photoCountText);
                } else {
                    viewHolder.getPhotoNum().setText(
                            viewHolder.itemView.getContext().getString(
                                    R.string.photo_count_format,
                                    "All"
                            )
                    );
                }

                // The special albums use bundled drawables with no placeholder, so getCardImageUrl
                // is ignored for them.
                allPhotosRequest = Glide
                        .with(viewHolder.itemView.getContext())
                        .load(R.drawable.all_photos_cover)
                        .centerCrop();
                allPhotosRequest.into(viewHolder.getThumbnail());
            } else {
                final RequestBuilder<?> favoriteRequest;
                // Same threshold as ALL_PHOTOS, but an unknown favourite count is shown as "??".
                if (album.getPhotoNum() > -1) {
                    photoCountText = viewHolder.itemView.getContext().getString(
                            R.string.photo_count_format,
                            String.valueOf(album.getPhotoNum())
                    );
                    Intrinsics.checkNotNullExpressionValue(photoCountText, "viewHolder.itemView.cont…lbum.photoNum.toString())");
                    viewHolder.getPhotoNum().setText(photoCountText);
                } else {
                    viewHolder.getPhotoNum().setText(
                            viewHolder.itemView.getContext().getString(
                                    R.string.photo_count_format,
                                    "??"
                            )
                    );
                }

                favoriteRequest = Glide
                        .with(viewHolder.itemView.getContext())
                        .load(R.drawable.favorite_cover)
                        .centerCrop();
                favoriteRequest.into(viewHolder.getThumbnail());
            }
        }

    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.album_item, parent, false);
        // Re-read on every holder creation, so the colours follow the parent context's current
        // resources.
        this.unselectedBackgroundColor = ContextCompat.getColor(parent.getContext(), R.color.unselected_color);
        this.selectedBackgroundColor = ContextCompat.getColor(parent.getContext(), R.color.selected_color);
        Intrinsics.checkNotNullExpressionValue(v, "view");
        return new AlbumViewHolder(v);
    }

    public final void setListener(OnAlbumClickListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.albumList.size();
    }

    /**
     * Static, so the adapter is passed in explicitly. The album is fetched from albumList when the
     * click happens, while the selection flag is the one stored at bind time.
     */
    private static final void dispatchClick(
            AlbumAdapter adapter,
            int position,
            AlbumViewHolder viewHolder,
            View view
    ) {
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        Intrinsics.checkNotNullParameter(viewHolder, "$viewHolder");
        OnAlbumClickListener clickListener = adapter.listener;
        // With no listener set, throwUninitializedPropertyAccessException throws, so setListener
        // must run before any click can be handled.
        if (clickListener == null) {
            Intrinsics.throwUninitializedPropertyAccessException("listener");
            clickListener = null;
        }
        Intrinsics.checkNotNullExpressionValue(view, "it");
        Object album = adapter.albumList.get(position);
        Intrinsics.checkNotNullExpressionValue(album, "albumList[position]");
        clickListener.onClick(view, position, (Album) album, viewHolder.isSelected());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds only for holders created by this adapter's onCreateViewHolder.
        bindAlbum((AlbumAdapter.AlbumViewHolder) holder, position);
    }

    /**
     * Caches the row's four views once at construction, plus a mutable selection flag that
     * bindAlbum rewrites on every bind.
     */
    public static final class AlbumViewHolder extends RecyclerView.ViewHolder {

        private final ImageView thumbnail;

        private final TextView title;

        private final TextView photoNum;

        private final TextView albumId;

        private boolean selected;

        public final ImageView getThumbnail() {
            return thumbnail;
        }

        public final TextView getTitle() {
            return title;
        }

        public final TextView getPhotoNum() {
            return photoNum;
        }

        public final TextView getAlbumId() {
            return albumId;
        }

        public final boolean isSelected() {
            return selected;
        }

        public final void setSelected(boolean isSelected) {
            selected = isSelected;
        }

        public AlbumViewHolder(View view) {
            super(view);
            // Each lookup is null-checked, so a layout missing any of the four ids fails when the
            // holder is created rather than at bind.
            Intrinsics.checkNotNullParameter(view, "view");
            View found = view.findViewById(R.id.album_thumbnail);
            Intrinsics.checkNotNullExpressionValue(found, "view.findViewById(R.id.album_thumbnail)");
            this.thumbnail = (ImageView) found;
            found = view.findViewById(R.id.album_title);
            Intrinsics.checkNotNullExpressionValue(found, "view.findViewById(R.id.album_title)");
            this.title = (TextView) found;
            found = view.findViewById(R.id.album_photo_num);
            Intrinsics.checkNotNullExpressionValue(found, "view.findViewById(R.id.album_photo_num)");
            this.photoNum = (TextView) found;
            found = view.findViewById(R.id.album_id);
            Intrinsics.checkNotNullExpressionValue(found, "view.findViewById(R.id.album_id)");
            this.albumId = (TextView) found;
        }
    }

    public interface OnAlbumClickListener {

        /**
         * Receives the clicked view, its position, the album at that position and the selection
         * flag stored at the last bind.
         */
        void onClick(View v, int pos, Album album, boolean isSelected);
    }
}
