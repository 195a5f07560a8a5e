/*
 * Gives a Leanback row one presenter for all its items. The presenter builds focusable image cards
 * and fills them from Album objects. The two pseudo albums get a fixed cover, and every other
 * album's cover is loaded through Glide.
 */
package app;

import android.view.ViewGroup;

import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;

import app.model.Album;

import com.bumptech.glide.Glide;
import com.prirator.slideshow_lib.R;

/**
 * Presents each album of a TV album row as a card: its cover, title and number of photos.
 */
public final class ListRowPresenterSelector extends PresenterSelector {
    private final Presenter albumPresenter = new Presenter() {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent) {
            ImageCardView card = new ImageCardView(parent.getContext());
            card.setFocusable(true);
            card.setMainImageDimensions(313, 176);
            return new ViewHolder(card);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, Object item) {
            Album album = (Album) item;
            ImageCardView card = (ImageCardView) viewHolder.view;
            card.setTitleText(album.getTitle());
            // A negative photo count hides the count line; a count of 12 fills the format string
            // with "12".
            card.setContentText(album.getPhotoNum() < 0 ? null
                    : card.getContext().getString(R.string.photo_count_format, String.valueOf(album.getPhotoNum())));
            // The two pseudo albums have no cover of their own.
            if (album.getAlbumId().equals("ALL_PHOTOS")) {
                card.setMainImage(card.getContext().getDrawable(R.drawable.all_photos_cover));
            } else if (album.getAlbumId().equals("FAVORITE_PHOTOS")) {
                card.setMainImage(card.getContext().getDrawable(R.drawable.favorite_cover));
            } else {
                Glide.with(card.getContext()).load(album.getCardImageUrl()).centerCrop()
                        .placeholder(R.drawable.placeholder).into(card.getMainImageView());
            }
        }

        // Dropping the image when a card is recycled keeps a reused card from showing the previous
        // album's cover.
        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {
            ((ImageCardView) viewHolder.view).setMainImage(null);
        }
    };

    @Override
    public Presenter getPresenter(Object item) {
        // Every item gets the same presenter, so the row's adapter must hold only Album objects,
        // or the cast in onBindViewHolder fails.
        return albumPresenter;
    }
}
