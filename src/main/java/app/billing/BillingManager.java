/*
 * Wraps one Play Billing client for the app's purchases. The constructor starts the connection.
 * When setup ends, its code is kept, the listener is told, and on OK both purchase lists are
 * queried. Product queries record which ids are subscriptions, and that set later sorts the
 * purchases a flow returns into the in-app and subscription callbacks. Failed or empty flows go to
 * the activity instead, when it is a PurchaseFlowListener.
 */
package app.billing;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Talks to Play Billing for BillingViewModel. It connects as soon as it is made; once set up it
 * reports to the listener and queries the purchases. In-app purchases go to onPurchasesUpdated and
 * subscriptions to onSubscriptionPurchases, whether queried or just bought.
 */
public final class BillingManager implements PurchasesUpdatedListener, BillingClientStateListener {

    /**
     * Receives every billing result; each call comes from the callback of an asynchronous client
     * request.
     */
    public interface Listener {
        void onPurchasesUpdated(List<Purchase> purchases);

        void onSubscriptionPurchases(List<Purchase> purchases);

        void onConsumeResponse(String token, BillingResult billingResult);

        void onSetupFinished(BillingResult billingResult);

        void onAcknowledgeResponse(BillingResult billingResult);
    }

    /** A settings host, told when a purchase flow ends without a purchase, so that it waits for no DONE. */
    public interface PurchaseFlowListener {
        void onPurchaseFlowEnded();
    }

    private final Activity activity;
    private final Listener listener;
    private final BillingClient billingClient;
    /** Ids of the subscription products, learnt from the product queries. */
    private final Set<String> subscriptionIds = new HashSet<>();
    /** The response code of the last setup; SERVICE_DISCONNECTED before it and after the end. */
    private int connectionState = BillingClient.BillingResponseCode.SERVICE_DISCONNECTED;

    /** The public key arrives encrypted and stays so: nothing here decodes it. */
    public BillingManager(Activity activity, Listener listener, String encryptedPublicKey) {
        this.activity = activity;
        this.listener = listener;
        // Pending purchases are enabled, so purchases still awaiting payment can also reach the
        // listener. This object is the purchase listener for every flow.
        this.billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(this);
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // The code is stored before the listener hears of it, so the listener can already read it
        // through getConnectionState.
        connectionState = billingResult.getResponseCode();
        listener.onSetupFinished(billingResult);
        if (connectionState == BillingClient.BillingResponseCode.OK) queryPurchases();
    }

    @Override
    public void onBillingServiceDisconnected() {
        // Only the state changes here; callers learn of the loss through getConnectionState.
        connectionState = BillingClient.BillingResponseCode.SERVICE_DISCONNECTED;
    }

    public int getConnectionState() {
        return connectionState;
    }

    public void endConnection() {
        billingClient.endConnection();
        // The state is reset at once, so getConnectionState stops reporting OK as soon as the
        // connection is ended.
        connectionState = BillingClient.BillingResponseCode.SERVICE_DISCONNECTED;
    }

    public void queryProductDetails(List<QueryProductDetailsParams.Product> products, ProductDetailsResponseListener detailsListener) {
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(products).build();
        billingClient.queryProductDetailsAsync(params, (billingResult, detailsList) -> {
            // Ids are added before the caller's listener runs and are never removed, so purchases
            // of every subscription queried so far are sorted as subscriptions.
            for (ProductDetails details : detailsList) {
                if (BillingClient.ProductType.SUBS.equals(details.getProductType())) subscriptionIds.add(details.getProductId());
            }
            detailsListener.onProductDetailsResponse(billingResult, detailsList);
        });
    }

    /** Lists that fail to arrive are not passed on. */
    public void queryPurchases() {
        // The two lists are queried separately because each query takes one product type; their
        // answers may arrive in either order.
        billingClient.queryPurchasesAsync(purchasesOf(BillingClient.ProductType.INAPP), (billingResult, purchases) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) listener.onPurchasesUpdated(purchases);
        });
        billingClient.queryPurchasesAsync(purchasesOf(BillingClient.ProductType.SUBS), (billingResult, purchases) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) listener.onSubscriptionPurchases(purchases);
        });
    }

    private static QueryPurchasesParams purchasesOf(String productType) {
        return QueryPurchasesParams.newBuilder().setProductType(productType).build();
    }

    public void consumeAsync(ConsumeParams params) {
        // The token comes back with the result so the listener can tell which purchase the answer
        // concerns.
        billingClient.consumeAsync(params, (billingResult, token) -> listener.onConsumeResponse(token, billingResult));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params) {
        billingClient.acknowledgePurchase(params, listener::onAcknowledgeResponse);
    }

    /** A subscription is bought through its first offer. */
    public void launchPurchaseFlow(ProductDetails details) {
        BillingFlowParams.ProductDetailsParams.Builder product = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details);
        List<ProductDetails.SubscriptionOfferDetails> offers = details.getSubscriptionOfferDetails();
        // In-app products have no offers, so only subscriptions get a token; when there are
        // several offers, the first one listed is used.
        if (offers != null && !offers.isEmpty()) product.setOfferToken(offers.get(0).getOfferToken());
        List<BillingFlowParams.ProductDetailsParams> products = new ArrayList<>();
        products.add(product.build());
        billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setProductDetailsParamsList(products).build());
    }

    /** A purchase flow's outcome; only bought purchases are passed on, an end without one goes to the host. */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // A cancelled or failed flow, or one that brings no purchases, passes nothing to the
        // listener.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null || purchases.isEmpty()) {
            if (activity instanceof PurchaseFlowListener) ((PurchaseFlowListener) activity).onPurchaseFlowEnded();
            return;
        }
        List<Purchase> inApp = new ArrayList<>();
        List<Purchase> subscriptions = new ArrayList<>();
        // A purchase counts as a subscription only when its first product id was seen as SUBS in a
        // product query; otherwise it joins the in-app purchases.
        for (Purchase purchase : purchases) {
            (subscriptionIds.contains(purchase.getProducts().get(0)) ? subscriptions : inApp).add(purchase);
        }
        // Each callback runs only with a non-empty list, so a flow of in-app items never calls
        // onSubscriptionPurchases.
        if (!inApp.isEmpty()) listener.onPurchasesUpdated(inApp);
        if (!subscriptions.isEmpty()) listener.onSubscriptionPurchases(subscriptions);
    }
}
