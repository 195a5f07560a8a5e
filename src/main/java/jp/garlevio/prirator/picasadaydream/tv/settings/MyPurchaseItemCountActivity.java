/*
 * Overrides ClickHandler's getBillingKey to return a fixed string held in a final field; all other
 * behaviour is inherited from the base class.
 */
package jp.garlevio.prirator.picasadaydream.tv.settings;

import slideshow.ClickHandler;

public final class MyPurchaseItemCountActivity extends ClickHandler {

    private final String billingKey = "4vzBR1GRtzTnm77l7dO8A47t/zypbGZCA4hld1GE0V6LxiusfLkzq/WK6UwanDBV99iSiTAwo0t9eIYMgFsFDdQQ8eGO7IXx4Jwfv/COSVoB4q4I2IvdDiQhtAUaSIcpso+0HzrjDwM7a0lXQjG6SYJ7ky0fkXOAtEJhNqHc1t2eDV+lexxVN4AeSkxPVl07UNDRdA1P5JMvqsT4hCRgaExmQDzHt8+S0KojH3zyLN9nghrLSRV0O6IhUnY4H2eJgoXJvmflbhM2kDdYK+1oR5mFyjYD1XcfKAvpdzBajv7EhrL8XbmFbutiKkh8iilkuHcRDqtF9nzQ6oxoomCd7lBrFyv/7HY0tw8H3JwYRGosNzZJbJKmpUPEh3+axkH9s7RUroxzkuhSlEqnccRrBHB2+2k/rkJGJ0CIVLNs0Hqmp6unKx4ZZc5ZhBQYn+fO2cGNK8TfS5/gr8LDddbQi5LTvg6u/GI3HPLAUDIKfJlDb6ocogngAI5qVMFANOFp0ni1G6f5+5cnXX1eqYUmcw==";

    /**
     * Returns the same field value on every call; the base class decides how it is used.
     */
    @Override
    public String getBillingKey() {
        return this.billingKey;
    }
}
