/*
 * Computes the price subtotal of a list of cart items on the computation scheduler and delivers it
 * on the Android main thread as a single-value Observable. Nothing runs until it is subscribed, as
 * OrderDetailRenderUtil.setProduct does.
 */
package com.alvadex.foodpost.main.shopcar.utils;

import android.support.annotation.NonNull;

import com.alvadex.foodpost.main.other.pojo.ShopCarItemInfo;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ShopCarUtil {
    // 计算总价
    public static Observable<Integer> calcTotalPrice(@NonNull List<ShopCarItemInfo> info) {
        return Observable.just(info)
                .subscribeOn(Schedulers.computation())
                .map(new Func1<List<ShopCarItemInfo>, Integer>() {
                    @Override
                    public Integer call(List<ShopCarItemInfo> shopCarItemInfos) {
                        int total = 0;
                        for (int i = 0; i < shopCarItemInfos.size(); i++) {
                            ShopCarItemInfo info = shopCarItemInfos.get(i);
                            // Without a unit price, the item's getTotalPrice is added as is; with
                            // one, the burden total is added per unit and the sum is multiplied by
                            // num, so price 10, burden 3 and num 2 give 26.
                            if (info.productPrice == null) {
                                total += info.getTotalPrice(); // 直接通过 getTotalPrice 计算最终价格
                            } else {
                                // productPrice 为单价
                                // 需要加上配料价格并乘以商品份数
                                total += (info.productPrice + info.getOrderBurdenTotalPrice()) * info.num;
                            }
                        }
                        return total;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }
}
