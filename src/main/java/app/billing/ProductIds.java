/*
 * Builds the product lists that BillingManager.queryProductDetails takes, one list per product
 * type, since each product must state its type.
 */
package app.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.ArrayList;

/**
 * The products on sale: photo packs 1 to 9 and the weather function bought once, and the premium
 * subscription. Each comes with its type, which the product query needs.
 */
public final class ProductIds {

    public ArrayList<QueryProductDetailsParams.Product> inAppIds() {
        ArrayList<QueryProductDetailsParams.Product> products = new ArrayList<>();
        // The loop gives ids ending _1 to _9, so with the weather product the list holds ten
        // products.
        for (int pack = 1; pack <= 9; pack++) {
            products.add(product("increase_the_number_of_photos_" + pack, BillingClient.ProductType.INAPP));
        }
        products.add(product("enable_weather_function", BillingClient.ProductType.INAPP));
        return products;
    }

    public ArrayList<QueryProductDetailsParams.Product> subscriptionIds() {
        ArrayList<QueryProductDetailsParams.Product> products = new ArrayList<>();
        products.add(product("subscription_premium", BillingClient.ProductType.SUBS));
        return products;
    }

    /**
     * Both lists are built fresh on every call, so callers may change them freely.
     */
    private static QueryProductDetailsParams.Product product(String id, String type) {
        return QueryProductDetailsParams.Product.newBuilder().setProductId(id).setProductType(type).build();
    }
}
