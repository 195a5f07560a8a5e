// Stand-in for the welcome-screen library (com.stephentuso:welcome, not served): one page, an image with a title and a description.
package pages;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class WelcomePage {
    private final int drawableRes;
    private final String title;
    private final String description;

    public WelcomePage(int drawableRes, String title, String description) {
        this.drawableRes = drawableRes;
        this.title = title;
        this.description = description;
    }

    /** The page's view: the image above its title and description, centred. */
    public View createView(Context context) {
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER);
        ImageView image = new ImageView(context);
        image.setImageResource(drawableRes);
        page.addView(image);
        TextView titleView = new TextView(context);
        titleView.setId(android.R.id.title);
        titleView.setText(title);
        titleView.setTextSize(24);
        titleView.setGravity(Gravity.CENTER);
        page.addView(titleView);
        TextView descriptionView = new TextView(context);
        descriptionView.setId(android.R.id.summary);
        descriptionView.setText(description);
        descriptionView.setGravity(Gravity.CENTER);
        page.addView(descriptionView);
        return page;
    }
}
