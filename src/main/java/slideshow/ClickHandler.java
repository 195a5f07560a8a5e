/*
 * Binds a button panel with this activity as its view model and drives one BillingViewModel keyed
 * by the subclass. Billing load events rewrite the panel title, and the left button starts the
 * item purchase. The panel is marked selected from creation until the first billing event arrives.
 */
package slideshow;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.billing.BillingLoadEvent;
import app.billing.BillingViewModel;
import app.billing.LoadStatus;
import app.binding2.ButtonPanelBinding;

import com.prirator.slideshow_lib.R;

/**
 * The TV screen that buys the next pack of photos: its left button starts the purchase of the item,
 * its right button closes the screen. Subclasses supply the billing key.
 */
public abstract class ClickHandler extends FragmentActivity {
    private ButtonPanelBinding binding;
    private BillingViewModel billingController;

    /**
     * Called during onCreate, so it cannot depend on anything the subclass sets up after
     * super.onCreate.
     */
    public abstract String getBillingKey();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        binding = ButtonPanelBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // clickButton takes a View, the form a layout click handler calls.
        binding.setViewModel(this);
        binding.setSelected(true);
        billingController = new BillingViewModel(this, getBillingKey());
        // Bound to this activity's lifecycle, so events arrive only while it is started.
        billingController.getLoadState().observe(this, this::onBillingEvent);
        billingController.initBillingManager();
    }

    // Each DONE shows the offer for the next pack; an ERROR shows its message instead.
    private void onBillingEvent(BillingLoadEvent event) {
        binding.setSelected(false);
        if (event.getStatus() == LoadStatus.DONE) {
            binding.setTitle(billingController.describeItem("PURCHASE_TYPE_ITEM"));
        } else if (event.getStatus() == LoadStatus.ERROR) {
            binding.setTitle(event.getMessage());
        }
    }

    public void clickButton(View view) {
        if (view.getId() == R.id.leftButton) {
            // The item the title describes as "PURCHASE_TYPE_ITEM".
            billingController.consumeItem();
        } else if (view.getId() == R.id.rightButton) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with pausePurchases in onStop, as in the phone settings.
        billingController.resumePurchases();
    }

    @Override
    protected void onStop() {
        super.onStop();
        billingController.pausePurchases();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        billingController.connect();
    }
}
