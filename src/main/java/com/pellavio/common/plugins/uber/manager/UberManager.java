/*
 * Keeps the current Uber session in one process-wide instance: token, account, payment methods,
 * price, the active ride request and product types. Token, account, payment methods and price fall
 * back lazily to SerializableManager entries when the in-memory field is null, so the first getter
 * call after a restart reads the cache and later calls reuse the loaded value. The setters here
 * only touch memory. cleanCurrentRequest ends one ride, and reset drops everything and deletes all
 * four cache keys.
 */
package com.pellavio.common.plugins.uber.manager;

import com.pellavio.common.managers.cachemanager.SerializableManager;
import com.pellavio.common.plugins.uber.model.AccessToken;
import com.pellavio.common.plugins.uber.model.AccountInfo;
import com.pellavio.common.plugins.uber.model.PaymentMethods;
import com.pellavio.common.plugins.uber.model.Price;
import com.pellavio.common.plugins.uber.model.ProductType;
import com.pellavio.common.plugins.uber.model.RequestUber;

import java.util.ArrayList;
import java.util.List;

public class UberManager {
    private AccessToken mAccessToken;
    private AccountInfo mAccountInfo;
    private RequestUber mRequestUber;
    private PaymentMethods mPaymentMethods;
    private Price mPrice;
    private List<ProductType> productTypes = new ArrayList<>();

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static UberManager ourInstance = new UberManager();

    public static UberManager getInstance() {
        return ourInstance;
    }

    private UberManager() {
    }

    public AccessToken getAccessToken() {
        return mAccessToken;
    }

    public void setAccessToken(AccessToken accessToken) {
        this.mAccessToken = accessToken;
    }

    /**
     * Loads the cached token into the field on first use, then is true only when a token exists
     * and isExpires reports false; an expired token stays held until reset or setAccessToken
     * replaces it.
     */
    public boolean accessTokenValid() {
        mAccessToken = mAccessToken != null ? mAccessToken : getCacheAccessToken();
        return mAccessToken != null && !mAccessToken.isExpires();
    }

    private AccessToken getCacheAccessToken() {
        return (AccessToken) SerializableManager.readSerializable("ubertoken");
    }

    private AccountInfo getCacheAccountInfo() {
        return (AccountInfo) SerializableManager.readSerializable("uberinfo");
    }

    public void setRequestUber(RequestUber requestUber) {
        this.mRequestUber = requestUber;
    }

    public RequestUber getRequestUber() {
        return mRequestUber;
    }

    /**
     * A null result means neither memory nor the "uberinfo" entry has a value; in that case the
     * cache is read again on the next call.
     */
    public AccountInfo getAccountInfo() {
        mAccountInfo = mAccountInfo != null ? mAccountInfo : getCacheAccountInfo();
        return mAccountInfo;
    }

    public void setAccountInfo(AccountInfo mAccountInfo) {
        this.mAccountInfo = mAccountInfo;
    }

    public PaymentMethods getPaymentMethods() {
        mPaymentMethods = mPaymentMethods != null ? mPaymentMethods : getCachePaymentMethods();
        return mPaymentMethods;
    }

    public void setPaymentMethods(PaymentMethods mPaymentMethods) {
        this.mPaymentMethods = mPaymentMethods;
    }

    private PaymentMethods getCachePaymentMethods() {
        return (PaymentMethods) SerializableManager.readSerializable("uber_list_payment_method");
    }

    public Price getPrice() {
        mPrice = mPrice != null ? mPrice : getCachePrice();
        return mPrice;
    }

    public void setPrice(Price price) {
        this.mPrice = price;
    }

    private Price getCachePrice() {
        return (Price) SerializableManager.readSerializable("uber_price");
    }

    /**
     * Token, account and payment methods survive this, and the ride request has no cache entry to
     * delete, so only the price key is removed.
     */
    public void cleanCurrentRequest() {
        this.mRequestUber = null;
        this.mPrice = null;
        SerializableManager.removeSerializable("uber_price");
    }

    public List<ProductType> getProductTypes() {
        return productTypes;
    }

    /**
     * Appends instead of replacing, so two calls with the same list hold each item twice until
     * reset clears it; getProductTypes hands out this same list.
     */
    public void setProductTypes(List<ProductType> productTypes) {
        this.productTypes.addAll(productTypes);
    }

    public void reset() {
        this.mAccessToken = null;
        this.mAccountInfo = null;
        this.mRequestUber = null;
        this.mPaymentMethods = null;
        this.mPrice = null;
        productTypes.clear();
        SerializableManager.removeSerializable("ubertoken");
        SerializableManager.removeSerializable("uberinfo");
        SerializableManager.removeSerializable("uber_list_payment_method");
        SerializableManager.removeSerializable("uber_price");
    }

}
