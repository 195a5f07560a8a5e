/*
 * Holds the app's Play Billing state for its screens. It owns a BillingManager, receives that
 * manager's callbacks through BillingManager.Listener, and reports each outcome as a
 * BillingLoadEvent on a LiveData. initBillingManager must run first; a successful onSetupFinished
 * then queries product details, filling the photo-pack map and the weather and subscription
 * details that the price, description and purchase-launch methods read. Purchase callbacks
 * recompute the photo allowance and the weather and premium flags, store them through
 * SettingsStore, and acknowledge at most one new purchase at a time, tracked by purchaseType until
 * onAcknowledgeResponse resets it. beginRestore switches the next purchase update into a
 * consume-and-reset pass.
 */
package app.billing;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.prirator.slideshow_lib.R;
import com.prirator.slideshow_lib.util.exeption.CrashlyticsException;

import kotlin.text.Regex;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import app.util.SettingsStore;

public final class BillingViewModel implements BillingManager.Listener {
    /**
     * These are the values of purchaseType, which records which purchase kind is waiting for
     * acknowledgement; NOT_SET means none is in flight. getProductId and describeItem also accept
     * the first three as item types.
     */
    static final String PURCHASE_TYPE_ITEM = "PURCHASE_TYPE_ITEM";
    static final String PURCHASE_TYPE_SUBSCRIPTION = "PURCHASE_TYPE_SUBSCRIPTION";
    static final String PURCHASE_TYPE_WEATHER = "PURCHASE_TYPE_WEATHER";
    static final String PURCHASE_TYPE_NOT_SET = "PURCHASE_TYPE_NOT_SET";
    public static final Companion companion = new Companion(null);
    private final Activity activity;
    /**
     * Null until initBillingManager runs. Every use except getConnectionState checks it and throws
     * UninitializedPropertyAccessException when it is unset.
     */
    private BillingManager billingManager;
    /**
     * Every outcome reaches observers through postValue, so billing callbacks can update it from
     * any thread and observers receive the values on the main thread.
     */
    private final androidx.lifecycle.MutableLiveData<BillingLoadEvent> loadState;
    /**
     * Set by pausePurchases. While it is true, new purchases are not acknowledged and
     * acknowledgement responses are dropped.
     */
    private boolean purchasesPaused;
    /**
     * Set by beginRestore and cleared by the next onPurchasesUpdated, which then consumes
     * purchases instead of counting them. onSubscriptionPurchases does nothing while this flag is
     * set.
     */
    private boolean restoring;
    private boolean weatherEnabled;
    /**
     * Stays null until the in-app details query finds the weather product; consumeWeather and the
     * weather price depend on it.
     */
    private ProductDetails weatherDetails;
    private ProductDetails subscriptionDetails;
    private boolean subscriptionPremium;
    private String purchaseType;
    /**
     * The photo allowance: 1000 per highest pack number owned, plus a base of 500, or 5500 with
     * the premium subscription.
     */
    private int photoCount;
    /**
     * The highest photo-pack number owned; findNextItemKey offers the smallest stored pack above
     * it.
     */
    private int purchasedCount;
    /**
     * Maps the pack number parsed from the end of each pack product id to that product's details;
     * the in-app details query fills it.
     */
    private final HashMap pendingItems;
    /**
     * Passed unchanged to the BillingManager constructor.
     */
    private final String publicKey;

    public BillingViewModel(Activity mActivity, String cryptoPublicKey) {
        Intrinsics.checkNotNullParameter(mActivity, "mActivity");
        Intrinsics.checkNotNullParameter(cryptoPublicKey, "cryptoPublicKey");
        this.activity = mActivity;
        this.publicKey = cryptoPublicKey;
        this.loadState = new androidx.lifecycle.MutableLiveData<>();
        this.purchaseType = PURCHASE_TYPE_NOT_SET;
        this.pendingItems = new HashMap();
    }

    /**
     * A later product with the same pack number replaces the earlier entry.
     */
    private final void storePendingItem(int id, ProductDetails details) {
        this.pendingItems.put(Integer.valueOf(id), details);
    }

    /**
     * Before initBillingManager, getConnectionState returns 3, so this posts the unavailable text.
     * State 0 gives the query-failed text and any other state the default one.
     */
    private final void postError() {
        String string;
        // The message depends on the billing client's current state
        switch (getConnectionState()) {
            case 0:
                string = this.activity.getString(R.string.billing_error_query_failed);
                break;
            case 3:
                string = this.activity.getString(R.string.billing_error_unavailable);
                break;
            default:
                string = this.activity.getString(R.string.billing_error_default);
                break;
        }
        Intrinsics.checkNotNullExpressionValue(string, "when (getBillingClientRe\u2026illing_default)\n        }");
        this.loadState.postValue(new BillingLoadEvent(LoadStatus.ERROR, string));
    }

    /**
     * Picks the pack to offer next: the smallest stored key above purchasedCount and below 1000,
     * returned only if it is at most 9. -2 means no packs are loaded and -1 that none qualifies.
     * For example, keys 1, 2 and 3 with purchasedCount 1 give 2; with purchasedCount 3 nothing
     * qualifies, nextIndex stays 1000, and -1 is returned.
     */
    private final int findNextItemKey() {
        if (this.pendingItems.isEmpty()) {
            return -2;
        }
        int nextIndex = 1000;
        for (Map.Entry entry : (Set<Map.Entry>) this.pendingItems.entrySet()) {
            int key = ((Number) entry.getKey()).intValue();
            if (this.purchasedCount + 1 <= key && key < nextIndex) {
                nextIndex = key;
            }
        }
        if (nextIndex <= 9) {
            return nextIndex;
        }
        return -1;
    }

    /**
     * The null check throws NullPointerException when no details are stored under key.
     */
    private final ProductDetails getPendingItem(int key) {
        Object details = this.pendingItems.get(Integer.valueOf(key));
        Intrinsics.checkNotNull(details);
        return (ProductDetails) details;
    }

    /**
     * Starts two independent asynchronous queries, in-app products and then subscriptions. Each
     * callback fills only its own fields, so either can finish first.
     */
    private final void queryProductDetails() {
        ProductIds productIds = new ProductIds();
        ArrayList aInAppIds = productIds.inAppIds();
        BillingManager billingManager = this.billingManager;
        BillingManager billingManager2 = null;
        if (billingManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBillingManager");
            billingManager = null;
        }
        billingManager.queryProductDetails(aInAppIds,
                (billingResult, detailsList) -> queryProductDetails$lambda$0(this, billingResult, detailsList));
        ArrayList aSubIds = productIds.subscriptionIds();
        BillingManager billingManager3 = this.billingManager;
        if (billingManager3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBillingManager");
        } else {
            billingManager2 = billingManager3;
        }
        billingManager2.queryProductDetails(aSubIds,
                (billingResult, detailsList) -> queryProductDetails$lambda$1(this, billingResult, detailsList));
    }

    /**
     * Handles the in-app details. A non-zero response code or an empty list posts an error. Each
     * pack product is stored under the number after its last underscore, the weather product is
     * kept separately, and other ids are ignored.
     */
    private static final void queryProductDetails$lambda$0(BillingViewModel this$0, BillingResult billingResult12, List purchaseList) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(billingResult12, "billingResult12");
        Intrinsics.checkNotNullParameter(purchaseList, "purchaseList");
        if (billingResult12.getResponseCode() != 0) {
            this$0.postError();
            return;
        }
        if (purchaseList.isEmpty()) {
            this$0.postError();
            return;
        }
        Iterator it = purchaseList.iterator();
        while (it.hasNext()) {
            ProductDetails next = (ProductDetails) it.next();
            String productId = next.getProductId();
            Intrinsics.checkNotNullExpressionValue(productId, "details.productId");
            if (StringsKt.startsWith(productId, "increase_the_number_of_photos_", false)) {
                String productId2 = next.getProductId();
                Intrinsics.checkNotNullExpressionValue(productId2, "details.productId");
                // For example, increase_the_number_of_photos_3 splits into segments ending in 3,
                // so the pack is stored under key 3. A trailing underscore only adds an empty
                // segment, which is removed below. Integer.parseInt throws if the last segment is
                // not a number.
                List parts = new Regex("_").split(productId2, 0);
                List trimmed;
                // Drop trailing empty segments
                trim: {
                    if (!parts.isEmpty()) {
                        ListIterator iterator = parts.listIterator(parts.size());
                        while (iterator.hasPrevious()) {
                            if (((String) iterator.previous()).length() != 0) {
                                // After previous(), nextIndex() is the index of the last non-empty
                                // segment, so taking one more than that keeps every segment up to
                                // and including it.
                                trimmed = CollectionsKt.take((Iterable) parts, iterator.nextIndex() + 1);
                                break trim;
                            }
                        }
                    }
                    trimmed = CollectionsKt.emptyList();
                }
                String[] segments = (String[]) ((Collection) trimmed).toArray(new String[0]);
                this$0.storePendingItem(Integer.parseInt(segments[segments.length - 1]), next);
            } else if (Intrinsics.areEqual(next.getProductId(), "enable_weather_function")) {
                this$0.weatherDetails = next;
            }
        }
    }

    /**
     * Handles the subscription details, with the same error handling as the in-app query. The
     * first subscription_premium entry is kept and the loop stops; if none matches,
     * subscriptionDetails keeps its earlier value.
     */
    private static final void queryProductDetails$lambda$1(BillingViewModel this$0, BillingResult billingResult12, List purchaseList) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(billingResult12, "billingResult12");
        Intrinsics.checkNotNullParameter(purchaseList, "purchaseList");
        if (billingResult12.getResponseCode() != 0) {
            this$0.postError();
            return;
        }
        if (purchaseList.isEmpty()) {
            this$0.postError();
            return;
        }
        for (ProductDetails next : (List<ProductDetails>) purchaseList) {
            if (Intrinsics.areEqual(next.getProductId(), "subscription_premium")) {
                this$0.subscriptionDetails = next;
                return;
            }
        }
    }

    public final boolean isWeatherEnabled() {
        return this.weatherEnabled;
    }

    public final boolean isSubscriptionPremium() {
        return this.subscriptionPremium;
    }

    /**
     * The screens call this when they are destroyed: it ends the billing connection, which the
     * manager opened when it was made.
     */
    public final void connect() {
        BillingManager billingManager = this.billingManager;
        if (billingManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBillingManager");
            billingManager = null;
        }
        billingManager.endConnection();
    }

    /**
     * Clears the pause, then asks the manager to query purchases again, but only when it reports
     * connection state 0.
     */
    public final void resumePurchases() {
        this.purchasesPaused = false;
        BillingManager billingManager = this.billingManager;
        if (billingManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBillingManager");
            billingManager = null;
        }
        if (billingManager.getConnectionState() == 0) {
            BillingManager billingManager2 = this.billingManager;
            if (billingManager2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBillingManager");
                billingManager2 = null;
            }
            billingManager2.queryPurchases();
        }
    }

    public final void pausePurchases() {
        this.purchasesPaused = true;
    }

    /**
     * Rebuilds entitlements from the full purchase list. In restore mode it consumes every
     * purchase, turns weather off for the weather product, resets the allowance to 500 and
     * purchasedCount to 0, and posts no event itself. Otherwise it enables weather, counts the
     * highest photo pack, and starts at most one acknowledgement.
     */
    @Override
    public void onPurchasesUpdated(List purchases) {
        Intrinsics.checkNotNullParameter(purchases, "purchases");
        if (this.restoring) {
            Iterator it = purchases.iterator();
            while (it.hasNext()) {
                Purchase purchase = (Purchase) it.next();
                if (Intrinsics.areEqual(purchase.getProducts().get(0), "enable_weather_function")) {
                    this.weatherEnabled = false;
                    SettingsStore.putBoolean(this.activity, "IS_ENABLE_WEATHER_FUNCTION", false);
                }
                // Every purchase in the list is consumed here, not only the weather one.
                ConsumeParams aParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                Intrinsics.checkNotNullExpressionValue(aParams, "newBuilder()\n           \u2026                 .build()");
                BillingManager billingManager = this.billingManager;
                if (billingManager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mBillingManager");
                    billingManager = null;
                }
                billingManager.consumeAsync(aParams);
            }
            this.photoCount = 500;
            SettingsStore.putInt(this.activity, "CURRENT_NUMBER_OF_PHOTOS_BillingDefineValue", 500);
            this.purchasedCount = 0;
            // Restore mode covers only this one update; the next call counts purchases normally.
            this.restoring = false;
            return;
        }
        int maxItemCount = 0;
        boolean weatherFound = false;
        boolean acknowledging = false;
        Iterator it2 = purchases.iterator();
        while (it2.hasNext()) {
            Purchase purchase = (Purchase) it2.next();
            if (Intrinsics.areEqual(purchase.getProducts().get(0), "enable_weather_function")) {
                // A purchase is acknowledged only if it is unacknowledged, purchases are not
                // paused, and no other acknowledgement is pending; in that case the weather flag
                // is set later, in onAcknowledgeResponse. In every other case weather is enabled
                // at once.
                if (!purchase.isAcknowledged() && !this.purchasesPaused && Intrinsics.areEqual(this.purchaseType, PURCHASE_TYPE_NOT_SET)) {
                    this.purchaseType = PURCHASE_TYPE_WEATHER;
                    AcknowledgePurchaseParams aParams2 = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                    Intrinsics.checkNotNullExpressionValue(aParams2, "newBuilder()\n           \u2026                 .build()");
                    BillingManager billingManager2 = this.billingManager;
                    if (billingManager2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mBillingManager");
                        billingManager2 = null;
                    }
                    billingManager2.acknowledgePurchase(aParams2);
                    weatherFound = true;
                    acknowledging = true;
                } else {
                    this.weatherEnabled = true;
                    SettingsStore.putBoolean(this.activity, "IS_ENABLE_WEATHER_FUNCTION", true);
                    weatherFound = true;
                }
                continue;
            }
            String sku = purchase.getProducts().get(0);
            Intrinsics.checkNotNullExpressionValue(sku, "purchase.products[0]");
            if (StringsKt.startsWith(sku, "increase_the_number_of_photos_", false)) {
                // The pack is counted below whether or not it is acknowledged here, so photoCount
                // includes it before the acknowledgement returns.
                if (!purchase.isAcknowledged() && !this.purchasesPaused && Intrinsics.areEqual(this.purchaseType, PURCHASE_TYPE_NOT_SET)) {
                    this.purchaseType = PURCHASE_TYPE_ITEM;
                    AcknowledgePurchaseParams aParams3 = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                    Intrinsics.checkNotNullExpressionValue(aParams3, "newBuilder()\n           \u2026                 .build()");
                    BillingManager billingManager3 = this.billingManager;
                    if (billingManager3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mBillingManager");
                        billingManager3 = null;
                    }
                    billingManager3.acknowledgePurchase(aParams3);
                    acknowledging = true;
                }
                String productId = purchase.getProducts().get(0);
                Intrinsics.checkNotNullExpressionValue(productId, "purchase.products[0]");
                List parts = new Regex("_").split(productId, 0);
                List trimmed;
                // Drop trailing empty segments
                trim: {
                    if (!parts.isEmpty()) {
                        ListIterator iterator = parts.listIterator(parts.size());
                        while (iterator.hasPrevious()) {
                            if (((String) iterator.previous()).length() != 0) {
                                trimmed = CollectionsKt.take((Iterable) parts, iterator.nextIndex() + 1);
                                break trim;
                            }
                        }
                    }
                    trimmed = CollectionsKt.emptyList();
                }
                String[] segments = (String[]) ((Collection) trimmed).toArray(new String[0]);
                int itemCount = Integer.parseInt(segments[segments.length - 1]);
                // Only the highest pack number matters: owning packs 1 and 3 counts as 3.
                if (maxItemCount < itemCount) {
                    maxItemCount = itemCount;
                }
            }
        }
        this.purchasedCount = maxItemCount;
        // For example, a highest pack of 2 gives 2 * 1000 + 500 = 2500 without premium, or 7500
        // with it. No packs gives 500 or 5500.
        int nc = this.subscriptionPremium ? 5500 : 500;
        this.photoCount = (maxItemCount * 1000) + nc;
        SettingsStore.putInt(this.activity, "CURRENT_NUMBER_OF_PHOTOS_BillingDefineValue", this.photoCount);
        // When no weather purchase appears, only the stored setting is cleared; the weatherEnabled
        // field keeps its value.
        if (!weatherFound) {
            SettingsStore.putBoolean(this.activity, "IS_ENABLE_WEATHER_FUNCTION", false);
        }
        // When an acknowledgement was started, onAcknowledgeResponse posts the result instead,
        // once that acknowledgement finishes.
        if (!acknowledging) {
            this.loadState.postValue(new BillingLoadEvent(LoadStatus.DONE, null, 2, null));
        }
    }

    /**
     * Ignored entirely during restore. The first subscription_premium purchase either starts an
     * acknowledgement, with premium applied later in onAcknowledgeResponse, or applies premium at
     * once.
     */
    @Override
    public void onSubscriptionPurchases(List purchases) {
        Intrinsics.checkNotNullParameter(purchases, "purchases");
        if (this.restoring) {
            return;
        }
        Iterator it = purchases.iterator();
        while (it.hasNext()) {
            Purchase purchase = (Purchase) it.next();
            if (Intrinsics.areEqual(purchase.getProducts().get(0), "subscription_premium")) {
                if (!purchase.isAcknowledged() && !this.purchasesPaused && Intrinsics.areEqual(this.purchaseType, PURCHASE_TYPE_NOT_SET)) {
                    this.purchaseType = PURCHASE_TYPE_SUBSCRIPTION;
                    AcknowledgePurchaseParams aParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                    Intrinsics.checkNotNullExpressionValue(aParams, "newBuilder()\n           \u2026                 .build()");
                    BillingManager billingManager = this.billingManager;
                    if (billingManager == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mBillingManager");
                        billingManager = null;
                    }
                    billingManager.acknowledgePurchase(aParams);
                    return;
                }
                this.subscriptionPremium = true;
                SettingsStore.putBoolean(this.activity, "IS_SUBSCRIPTION_PREMIUM", true);
                // Adds 5000 to the value onPurchasesUpdated last stored. For example, 2500 becomes
                // 7500, the same total that method computes when subscriptionPremium is already
                // true.
                this.photoCount += 5000;
                SettingsStore.putInt(this.activity, "CURRENT_NUMBER_OF_PHOTOS_BillingDefineValue", this.photoCount);
                this.loadState.postValue(new BillingLoadEvent(LoadStatus.DONE, null, 2, null));
                return;
            }
        }
        // Reached only when no premium purchase is found. It clears the stored setting, while the
        // subscriptionPremium field keeps its value.
        SettingsStore.putBoolean(this.activity, "IS_SUBSCRIPTION_PREMIUM", false);
    }

    /**
     * A failure is logged with its token and response code, but DONE is posted either way. During
     * a restore these are the only events, since onPurchasesUpdated posts none there.
     */
    @Override
    public void onConsumeResponse(String token, BillingResult billingResult) {
        Intrinsics.checkNotNullParameter(token, "token");
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        if (billingResult.getResponseCode() != 0) {
            SettingsStore.Logger.logValue("token", token);
            SettingsStore.Logger.logValue("ResponseCode", billingResult.getResponseCode());
            SettingsStore.Logger.logException(new CrashlyticsException("Failed to Consume Purchase token. " + billingResult.getDebugMessage()));
        }
        this.loadState.postValue(new BillingLoadEvent(LoadStatus.DONE, null, 2, null));
    }

    /**
     * Product details load only after setup succeeds. Until then the details fields stay null, and
     * consumeWeather and consumeSubscription throw on their null checks.
     */
    @Override
    public void onSetupFinished(BillingResult billingResult) {
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        if (billingResult.getResponseCode() != 0) {
            SettingsStore.Logger.logException(new CrashlyticsException("Billing Error. ResponseCode=" + billingResult.getResponseCode() + ": " + billingResult.getDebugMessage()));
            postError();
        } else {
            queryProductDetails();
        }
    }

    /**
     * Finishes the acknowledgement tracked by purchaseType. A failure reverts the weather or
     * premium flag and posts ERROR; success sets the flag, adds 5000 photos for premium, and posts
     * DONE. Photo packs need no change here because onPurchasesUpdated already counted them. A
     * response that arrives while paused is dropped before purchaseType is reset.
     */
    @Override
    public void onAcknowledgeResponse(BillingResult billingResult) {
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        if (this.purchasesPaused) {
            return;
        }
        if (billingResult.getResponseCode() != 0) {
            if (Intrinsics.areEqual(this.purchaseType, PURCHASE_TYPE_WEATHER)) {
                this.weatherEnabled = false;
                SettingsStore.putBoolean(this.activity, "IS_ENABLE_WEATHER_FUNCTION", false);
            } else if (Intrinsics.areEqual(this.purchaseType, PURCHASE_TYPE_SUBSCRIPTION)) {
                this.subscriptionPremium = false;
                SettingsStore.putBoolean(this.activity, "IS_SUBSCRIPTION_PREMIUM", false);
            }
            SettingsStore.Logger.logValue("ResponseCode", billingResult.getResponseCode());
            SettingsStore.Logger.logException(new CrashlyticsException("Failed to Acknowledge. " + billingResult.getDebugMessage()));
            this.loadState.postValue(new BillingLoadEvent(LoadStatus.ERROR, this.activity.getString(R.string.acknowledge_error)));
        } else {
            if (Intrinsics.areEqual(this.purchaseType, PURCHASE_TYPE_WEATHER)) {
                this.weatherEnabled = true;
                SettingsStore.putBoolean(this.activity, "IS_ENABLE_WEATHER_FUNCTION", true);
            } else if (Intrinsics.areEqual(this.purchaseType, PURCHASE_TYPE_SUBSCRIPTION)) {
                this.subscriptionPremium = true;
                SettingsStore.putBoolean(this.activity, "IS_SUBSCRIPTION_PREMIUM", true);
                this.photoCount += 5000;
                SettingsStore.putInt(this.activity, "CURRENT_NUMBER_OF_PHOTOS_BillingDefineValue", this.photoCount);
            }
            this.loadState.postValue(new BillingLoadEvent(LoadStatus.DONE, null, 2, null));
        }
        // Resetting frees the single slot, so the next unacknowledged purchase can be
        // acknowledged.
        this.purchaseType = PURCHASE_TYPE_NOT_SET;
    }

    /**
     * Must follow initBillingManager. The flag sends the next onPurchasesUpdated into its
     * consume-and-reset branch.
     */
    public final void beginRestore() {
        this.restoring = true;
        BillingManager billingManager = this.billingManager;
        if (billingManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBillingManager");
            billingManager = null;
        }
        billingManager.queryPurchases();
    }

    /**
     * Launches the purchase of the pack that findNextItemKey picks. When it returns -1 or -2 and
     * nothing is stored under that key, getPendingItem throws; describeItem reports those cases as
     * events instead.
     */
    public final void consumeItem() {
        int id = findNextItemKey();
        BillingManager billingManager = this.billingManager;
        if (billingManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBillingManager");
            billingManager = null;
        }
        billingManager.launchPurchaseFlow(getPendingItem(id));
    }

    /**
     * Throws on the null check until the subscription query has stored subscriptionDetails.
     */
    public final void consumeSubscription() {
        BillingManager billingManager = this.billingManager;
        if (billingManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBillingManager");
            billingManager = null;
        }
        ProductDetails details = this.subscriptionDetails;
        Intrinsics.checkNotNull(details);
        billingManager.launchPurchaseFlow(details);
    }

    /**
     * Throws on the null check until the in-app query has found the weather product.
     */
    public final void consumeWeather() {
        BillingManager billingManager = this.billingManager;
        if (billingManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBillingManager");
            billingManager = null;
        }
        ProductDetails details = this.weatherDetails;
        Intrinsics.checkNotNull(details);
        billingManager.launchPurchaseFlow(details);
    }

    /**
     * Returns 3 instead of throwing when initBillingManager has not yet created the manager;
     * postError relies on this for its unavailable text.
     */
    public final int getConnectionState() {
        BillingManager billingManager = this.billingManager;
        if (billingManager == null) {
            return 3;
        }
        if (billingManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBillingManager");
            billingManager = null;
        }
        return billingManager.getConnectionState();
    }

    public final int getPhotoCount() {
        return this.photoCount;
    }

    /**
     * Exposed as read-only LiveData, so observers cannot post events.
     */
    public final androidx.lifecycle.LiveData<BillingLoadEvent> getLoadState() {
        return this.loadState;
    }

    /**
     * Returns the formatted price of the first pricing phase of the first subscription offer, or from the
     * one-time offer. Returns "Undefined" for an unknown type or when no next pack exists, and
     * null when offer data is absent. Weather throws if its details or offer are missing.
     */
    public final String getProductId(String itemType) {
        Intrinsics.checkNotNullParameter(itemType, "itemType");
        String fallback = "Undefined";
        switch (itemType.hashCode()) {
            // Each case matches the hash of itemType first and then confirms with equals, so an
            // unknown string falls through to the fallback.
            case 407450180:
                if (itemType.equals("PURCHASE_TYPE_SUBSCRIPTION")) {
                    ProductDetails details = this.subscriptionDetails;
                    if (details != null) {
                        List offers = details.getSubscriptionOfferDetails();
                        if (offers != null) {
                            // get(0) throws IndexOutOfBoundsException if the offer list is empty;
                            // only null values lead to the null return.
                            ProductDetails.SubscriptionOfferDetails offer = (ProductDetails.SubscriptionOfferDetails) offers.get(0);
                            if (offer != null) {
                                ProductDetails.PricingPhases phases = offer.getPricingPhases();
                                if (phases != null) {
                                    List phaseList = phases.getPricingPhaseList();
                                    if (phaseList != null) {
                                        ProductDetails.PricingPhase phase = (ProductDetails.PricingPhase) phaseList.get(0);
                                        if (phase != null) {
                                            return phase.getFormattedPrice();
                                        }
                                    }
                                }
                            }
                        }
                    }
                    return null;
                }
                break;
            case 521239354:
                if (itemType.equals("PURCHASE_TYPE_ITEM")) {
                    int itemId = findNextItemKey();
                    // Covers both -2, no packs loaded, and -1, no pack left to offer.
                    if (itemId < 0) {
                        return fallback;
                    }
                    ProductDetails.OneTimePurchaseOfferDetails itemOffer = getPendingItem(itemId).getOneTimePurchaseOfferDetails();
                    if (itemOffer != null) {
                        return itemOffer.getFormattedPrice();
                    }
                    return null;
                }
                break;
            case 1042118221:
                if (itemType.equals("PURCHASE_TYPE_WEATHER")) {
                    ProductDetails weather = this.weatherDetails;
                    ProductDetails.OneTimePurchaseOfferDetails weatherOffer = weather != null ? weather.getOneTimePurchaseOfferDetails() : null;
                    Intrinsics.checkNotNull(weatherOffer);
                    return weatherOffer.getFormattedPrice();
                }
                break;
        }
        return fallback;
    }

    public final ProductDetails getWeatherDetails() {
        return this.weatherDetails;
    }

    public final ProductDetails getSubscriptionDetails() {
        return this.subscriptionDetails;
    }

    /**
     * Builds the text shown for an item type, or returns null after posting an event when it
     * cannot: an error when details are missing, or the limit message when no pack above
     * purchasedCount remains in 1 to 9. An unknown type returns null with no event.
     */
    public final String describeItem(String itemType) {
        Intrinsics.checkNotNullParameter(itemType, "itemType");
        String retTxt = null;
        switch (itemType.hashCode()) {
            case 407450180:
                if (itemType.equals("PURCHASE_TYPE_SUBSCRIPTION")) {
                    if (this.subscriptionDetails != null) {
                        String productId = getProductId(itemType);
                        // The resource is formatted with the price string and the current
                        // photoCount.
                        retTxt = this.activity.getString(R.string.subscription_price_description, productId, Integer.valueOf(this.photoCount));
                        break;
                    } else {
                        postError();
                        break;
                    }
                }
                break;
            case 521239354:
                if (itemType.equals("PURCHASE_TYPE_ITEM")) {
                    int id = findNextItemKey();
                    // -2 means no packs were loaded, so it is reported as a general billing error.
                    // -1 means none is left and gets its own message.
                    if (id == -2) {
                        postError();
                        break;
                    } else if (id == -1) {
                        this.loadState.postValue(new BillingLoadEvent(LoadStatus.ERROR, this.activity.getString(R.string.item_limit_reached)));
                        break;
                    } else {
                        String productId2 = getProductId(itemType);
                        retTxt = this.activity.getString(R.string.item_price_description, productId2, Integer.valueOf(this.photoCount));
                        break;
                    }
                }
                break;
            case 1042118221:
                if (itemType.equals("PURCHASE_TYPE_WEATHER")) {
                    if (this.weatherDetails != null) {
                        // Weather returns just the formatted price, not a resource text.
                        retTxt = getProductId(itemType);
                        break;
                    } else {
                        postError();
                        break;
                    }
                }
                break;
        }
        return retTxt;
    }

    /**
     * Must run before any method that uses the manager. connect and the queries depend on it. The
     * manager connects as it is made.
     */
    public final void initBillingManager() {
        // Passing this registers the view model as the manager's listener, so every listener
        // callback in this class comes from this manager.
        this.billingManager = new BillingManager(this.activity, this, this.publicKey);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
