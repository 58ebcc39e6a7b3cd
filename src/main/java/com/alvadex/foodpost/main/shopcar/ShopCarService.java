/*
 * Builds the shop-cart, order and payment requests for the server, and reads and writes the
 * locally stored cart through LiteOrm. The request methods only assemble OkHttp form POSTs with
 * NetHelpers.putUserParams and return a RequestCall for the caller to execute. The local methods
 * wrap database work in RxJava Observables that subscribe on the io scheduler and deliver results
 * on the Android main thread. Type 3 cart items carry a burden list: saving writes it as JSON into
 * the extra column, and the grouped read parses it back with the same Gson list type. createOrder
 * then turns those in-memory items into the cart and huoguo form fields.
 */
package com.alvadex.foodpost.main.shopcar;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import com.alvadex.foodpost.R;
import com.alvadex.foodpost.frame.net.NetHelpers;
import com.alvadex.foodpost.frame.utils.AppUtil;
import com.alvadex.foodpost.frame.utils.CommonUtil;
import com.alvadex.foodpost.frame.utils.StringUtil;
import com.alvadex.foodpost.main.other.pojo.AddressInfo;
import com.alvadex.foodpost.main.other.pojo.CouponInfo;
import com.alvadex.foodpost.main.other.pojo.ShopCarGroupInfo;
import com.alvadex.foodpost.main.other.pojo.ShopCarHuoGuoBurdenInfo;
import com.alvadex.foodpost.main.other.pojo.ShopCarItemInfo;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ShopCarService {

    /**
     * The request sends no form fields beyond those that putUserParams adds.
     */
    public RequestCall getShopCar() {
        return NetHelpers.putUserParams(OkHttpUtils.post()
                .url(NetHelpers.getIndexUrl("index", "cart"))).build();
    }

    /**
     * type is optional. When it is null, carttype is left out of the form entirely. For example,
     * productId 12, num 2 and type null send only product_id=12 and num=2.
     */
    public RequestCall addToShopCar(long productId, int num, Integer type) {
        PostFormBuilder builder = OkHttpUtils.post()
                .url(NetHelpers.getIndexUrl("addtocart", "cart"));

        NetHelpers.putUserParams(builder);
        builder.addParams("product_id", String.valueOf(productId));
        builder.addParams("num", String.valueOf(num));
        if (type != null) builder.addParams("carttype", String.valueOf(type));
        return builder.build();
    }

    /**
     * Sends all ids in one delcart call as a comma-joined list with no trailing comma. For
     * example, [5, 8, 13] becomes "5,8,13".
     */
    public RequestCall removeFromShopCar(@NonNull List<Long> cartId) {
        StringBuilder sb = new StringBuilder();

        // comma-separated list of cart ids
        for (int i = 0; i < cartId.size(); i++) {
            sb.append(cartId.get(i));
            if (i < cartId.size() - 1) sb.append(',');
        }

        return NetHelpers.putUserParams(OkHttpUtils.post()
                .url(NetHelpers.getIndexUrl("delcart", "cart"))
                .addParams("cart_id", sb.toString())).build();
    }

    /**
     * Same delcart action as the list form, called with a single id.
     */
    public RequestCall removeFromShopCar(long cartId) {
        return NetHelpers.putUserParams(OkHttpUtils.post()
                .url(NetHelpers.getIndexUrl("delcart", "cart"))
                .addParams("cart_id", String.valueOf(cartId))).build();
    }

    /**
     * addr must not be null, because addr.addrId is read with no check. couponInfo and remark may
     * be null, and their fields are then omitted.
     */
    public RequestCall createOrder(@NonNull List<ShopCarItemInfo> products, AddressInfo addr,
                                   CouponInfo couponInfo, @NonNull Date deliveryTime,
                                   String remark) {
        JsonArray cart = new JsonArray();
        // Stays null until an item with a burden is found, so the huoguo field is sent only when
        // at least one item has a burden.
        JsonArray huoguo = null;

        for (int i = 0; i < products.size(); i++) {
            JsonObject tempJo = new JsonObject();
            ShopCarItemInfo temp = products.get(i);

            // Items already in the server cart are sent by cart_id alone. No cartId, or one of 0 or
            // less, means a local-only item, so product_id and num are sent instead.
            if (temp.cartId != null && temp.cartId > 0L) tempJo.addProperty("cart_id", temp.cartId);
            else {
                tempJo.addProperty("product_id", temp.productId);
                tempJo.addProperty("num", temp.num);
            }

            cart.add(tempJo);

            // huoguo_id takes the item's productId, not its cartId, so a burden is linked to its
            // item even when that item is sent by cart_id.
            if (temp.burden != null) {
                if (huoguo == null) huoguo = new JsonArray();
                JsonObject huoguoJo = new JsonObject();
                huoguoJo.addProperty("huoguo_id", temp.productId);
                huoguoJo.add("shicai", getBurden(temp));
                huoguo.add(huoguoJo);
            }
        }

        PostFormBuilder builder = OkHttpUtils.post()
                .url(NetHelpers.getIndexUrl("createorder", "order"));

        NetHelpers.putUserParams(builder);
        builder.addParams("cart", cart.toString());
        builder.addParams("addrid", String.valueOf(addr.addrId));
        // send_time is in seconds. Date.getTime gives milliseconds, so 1500000000123 ms becomes
        // 1500000000.
        builder.addParams("send_time", String.valueOf(deliveryTime.getTime() / 1000));
        // The server gets the coupon's userCouponId, not any other coupon id.
        if (couponInfo != null) builder.addParams("user_voucher_id",
                String.valueOf(couponInfo.userCouponId));
        if (remark != null) builder.addParams("remark", remark);
        if (huoguo != null) builder.addParams("huoguo", huoguo.toString());
        return builder.build();
    }

    /**
     * Turns the item's burden list into a JSON array of {product_id, num} objects. info.burden
     * must be non-null, which the caller checks before calling this.
     */
    private JsonElement getBurden(ShopCarItemInfo info) {
        JsonArray ja = new JsonArray();

        for (ShopCarHuoGuoBurdenInfo shopCarHuoGuoBurdenInfo : info.burden) {
            JsonObject tempJo = new JsonObject();
            tempJo.addProperty("product_id", shopCarHuoGuoBurdenInfo.productId);
            tempJo.addProperty("num", shopCarHuoGuoBurdenInfo.num);
            ja.add(tempJo);
        }

        return ja;
    }

    /**
     * Shares the dopay action with payRecharge. This one sends order_num where the other sends
     * recharge_id. price is added only when threePrice is non-null, and the user params are
     * appended last.
     */
    public RequestCall payOrder(int payment, @NonNull String orderNum, Integer threePrice) {
        PostFormBuilder builder = OkHttpUtils.post().url(NetHelpers.getIndexUrl("dopay", "pay"))
                .addParams("payment", String.valueOf(payment))
                .addParams("order_num", orderNum);
        if (threePrice != null) builder.addParams("price", String.valueOf(threePrice));
        return NetHelpers.putUserParams(builder).build();
    }

    /**
     * Like payOrder, but keyed by recharge_id, with sum sent as the optional price.
     */
    public RequestCall payRecharge(int payment, @NonNull int rechargeId, Integer sum) {
        PostFormBuilder builder = OkHttpUtils.post().url(NetHelpers.getIndexUrl("dopay", "pay"))
                .addParams("payment", String.valueOf(payment))
                .addParams("recharge_id", String.valueOf(rechargeId));
        if (sum != null) builder.addParams("price", String.valueOf(sum));
        return NetHelpers.putUserParams(builder).build();
    }

    /**
     * orderDetail, deleteOrder, cancelOrder and confirmOrder differ only in the action passed to
     * getIndexUrl. Each sends order_num plus the user params.
     */
    public RequestCall orderDetail(@NonNull String orderNum) {
        return NetHelpers.putUserParams(OkHttpUtils.post()
                .url(NetHelpers.getIndexUrl("orderdetail", "order"))
                .addParams("order_num", orderNum)).build();
    }

    public RequestCall deleteOrder(@NonNull String orderNum) {
        return NetHelpers.putUserParams(OkHttpUtils.post()
                .url(NetHelpers.getIndexUrl("delmyorder", "order"))
                .addParams("order_num", orderNum)).build();
    }

    public RequestCall cancelOrder(@NonNull String orderNum) {
        return NetHelpers.putUserParams(OkHttpUtils.post()
                .url(NetHelpers.getIndexUrl("cancelorder", "order"))
                .addParams("order_num", orderNum)).build();
    }

    public RequestCall confirmOrder(@NonNull String orderNum) {
        return NetHelpers.putUserParams(OkHttpUtils.post()
                .url(NetHelpers.getIndexUrl("comorder", "order"))
                .addParams("order_num", orderNum)).build();
    }

    /**
     * Groups local cart rows under string-resource titles in a fixed order: jingcai, then shicai,
     * then huoguo. A group with no rows is not added, so the list holds zero to three groups.
     */
    public Observable<List<ShopCarGroupInfo>> getShopCarListLocal() {
        return Observable.create(new Observable.OnSubscribe<List<ShopCarGroupInfo>>() {
            @Override
            public void call(Subscriber<? super List<ShopCarGroupInfo>> subscriber) {
                LiteOrm orm = AppUtil.getLiteOrm();
                List<ShopCarGroupInfo> result = new ArrayList<>(3);
                // The first group also takes rows whose type is null or 0, not only type 1, so
                // items saved without a type still appear.
                List<ShopCarItemInfo> queryResult = orm.query(QueryBuilder
                        .create(ShopCarItemInfo.class).where("type isnull or type=0 or type=1", null));
                if (queryResult != null && queryResult.size() > 0) result.add(
                        new ShopCarGroupInfo(StringUtil.getText(R.string.jingcai), queryResult));
                // The same type variable is reused for the type 2 and type 3 queries.
                int type = 2;
                queryResult = orm.query(QueryBuilder.create(ShopCarItemInfo.class)
                        .where(String.format("type=%d", type), null));
                if (queryResult != null && queryResult.size() > 0) result.add(
                        new ShopCarGroupInfo(StringUtil.getText(R.string.shicai), queryResult));
                type = 3;
                queryResult = orm.query(QueryBuilder.create(ShopCarItemInfo.class)
                        .where(String.format("type=%d", type), null));
                // Only type 3 rows get their burden rebuilt here. Their extra column holds the
                // JSON that saveShopCarItemLocal(List) wrote.
                if (queryResult != null && queryResult.size() > 0) {
                    Gson gson = CommonUtil.getGson();

                    // burden list is stored as JSON in the extra column
                    for (ShopCarItemInfo huoguo : queryResult) {
                        // Rows with a null extra keep a null burden, and createOrder then sends no
                        // huoguo entry for them.
                        if (huoguo.extra != null) huoguo.burden = gson.fromJson(huoguo.extra,
                                CommonUtil.getListTypeFromType(ShopCarHuoGuoBurdenInfo.class));
                    }

                    result.add(new ShopCarGroupInfo(StringUtil.getText(R.string.huoguo),
                            queryResult));
                }
                // Emits one list and completes. An empty cart emits an empty list rather than
                // nothing.
                subscriber.onNext(result);
                subscriber.onCompleted();
            }

        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    /**
     * Any type of 1 or below is queried as type 1. For example, 0 or -5 become type=1, while 3
     * stays type=3. Unlike the grouped read, rows with type null or 0 are never returned, and
     * extra is not parsed into burden.
     */
    public Observable<List<ShopCarItemInfo>> getShopCarListLocal(int type) {
        return Observable.create(new Observable.OnSubscribe<List<ShopCarItemInfo>>() {
            @Override
            public void call(Subscriber<? super List<ShopCarItemInfo>> subscriber) {
                LiteOrm orm = AppUtil.getLiteOrm();
                int queryType = type > 1 ? type : 1;
                subscriber.onNext(orm.query(QueryBuilder.create(ShopCarItemInfo.class)
                        .where(String.format("type=%d", queryType), null)));
                subscriber.onCompleted();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    /**
     * Changes the caller's objects before saving. For type 3 items with a burden, the burden moves
     * into extra as JSON and is set to null. A null productPrice becomes -1. Emits the count that
     * LiteOrm's save returns for the list.
     */
    public Observable<Integer> saveShopCarItemLocal(@NonNull List<ShopCarItemInfo> infos) {
        return Observable.just(infos).subscribeOn(Schedulers.io())
                .map(new Func1<List<ShopCarItemInfo>, Integer>() {
                    @Override
                    public Integer call(List<ShopCarItemInfo> shopCarItemInfos) {
                        List<ShopCarItemInfo> saveList = new ArrayList<>();
                        Gson gson = CommonUtil.getGson();

                        for (ShopCarItemInfo shopCarItemInfo : shopCarItemInfos) {
                            if (shopCarItemInfo.type == 3 && shopCarItemInfo.burden != null) {
                                shopCarItemInfo.extra = gson.toJson(shopCarItemInfo.burden);
                                shopCarItemInfo.burden = null;
                            }

                            if (shopCarItemInfo.productPrice == null)
                                shopCarItemInfo.productPrice = -1;

                            // Items with itemType 1 are not saved, but the burden and price
                            // changes above have already been applied to them.
                            if (shopCarItemInfo.itemType != 1)
                                saveList.add(shopCarItemInfo);
                        }

                        return AppUtil.getLiteOrm().save(saveList);
                    }
                }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits each argument after saving it, one emission per item. Unlike the list form, it does no
     * burden-to-extra conversion, no price default and no itemType filtering, so callers must
     * prepare the items themselves.
     */
    public Observable<ShopCarItemInfo> saveShopCarItemLocal(@NonNull ShopCarItemInfo... info) {
        return Observable.from(info).subscribeOn(Schedulers.io())
                .map(new Func1<ShopCarItemInfo, ShopCarItemInfo>() {
                    @Override
                    public ShopCarItemInfo call(ShopCarItemInfo shopCarItemInfo) {
                        LiteOrm liteOrm = AppUtil.getLiteOrm();
                        liteOrm.save(shopCarItemInfo);
                        return shopCarItemInfo;
                    }
                }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Adds to the stored quantity instead of overwriting it. The existing row is looked up by
     * productId used as the id. For example, a stored num of 2 and an incoming num of 3 save num
     * 5. With no stored row, the incoming num is kept.
     */
    public Observable<ShopCarItemInfo> saveShopCarItemIncreamentLocal(@NonNull ShopCarItemInfo... info) {
        return Observable.from(info).subscribeOn(Schedulers.io())
                .map(new Func1<ShopCarItemInfo, ShopCarItemInfo>() {
                    @Override
                    public ShopCarItemInfo call(ShopCarItemInfo shopCarItemInfo) {
                        LiteOrm liteOrm = AppUtil.getLiteOrm();
                        ShopCarItemInfo dbItem = liteOrm.queryById(shopCarItemInfo.productId,
                                ShopCarItemInfo.class);
                        // The incoming object's num is changed in place, so the emitted item holds
                        // the summed count.
                        if (dbItem != null) shopCarItemInfo.num += dbItem.num;
                        // Same burden-to-extra and -1 price handling as the list save, done before
                        // save so the stored row carries the JSON.
                        if (shopCarItemInfo.type == 3 && shopCarItemInfo.burden != null) {
                            shopCarItemInfo.extra = CommonUtil.getGson().toJson(shopCarItemInfo
                                    .burden);
                            shopCarItemInfo.burden = null;
                        }
                        if (shopCarItemInfo.productPrice == null) shopCarItemInfo
                                .productPrice = -1;
                        liteOrm.save(shopCarItemInfo);
                        return shopCarItemInfo;
                    }
                }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Deletes every ShopCarItemInfo row and emits LiteOrm's delete result. Burden rows are left
     * untouched; deleteHuoGuoBurden clears them separately.
     */
    public Observable<Integer> clearShopCarLocal() {
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                subscriber.onNext(AppUtil.getLiteOrm().delete(ShopCarItemInfo.class));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Deletes one item row on the io thread and emits LiteOrm's delete result.
     */
    public Observable<Integer> deleteShopCarItemLocal(ShopCarItemInfo shopCarItemInfo) {
        return Observable.just(shopCarItemInfo).subscribeOn(Schedulers.io())
                .map(new Func1<ShopCarItemInfo, Integer>() {
                    @Override
                    public Integer call(ShopCarItemInfo info) {
                        return AppUtil.getLiteOrm().delete(info);
                    }
                }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * List form of the delete, done in a single LiteOrm call on the io thread.
     */
    public Observable<Integer> deleteShopCarItemLocal(List<ShopCarItemInfo> infos) {
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                subscriber.onNext(AppUtil.getLiteOrm().delete(infos));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Totals num over the selected rows. It creates the table first, so the raw query does not
     * fail on a database where no cart row has been saved yet.
     */
    public Observable<Integer> sumShopCarProductLocal() {
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                LiteOrm liteOrm = AppUtil.getLiteOrm();
                SQLiteDatabase db = liteOrm.getReadableDatabase();
                liteOrm.getTableManager().checkOrCreateTable(db, ShopCarItemInfo.class);
                // The raw SQL names the table shopcar, which must match the table that
                // ShopCarItemInfo maps to. isSelected is compared to the text 'true'. SQL sum() is
                // NULL when no row matches.
                Cursor cursor = db.rawQuery("SELECT sum(num) FROM shopcar WHERE isSelected " +
                        "is 'true'", null);
                cursor.moveToFirst();
                // moveToFirst is needed before reading column 0. An aggregate query returns one
                // row even when no row matched.
                subscriber.onNext(cursor.getInt(0));
                cursor.close();
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Saves each burden row, defaulting a null productPrice to -1 as item saves do, and emits each
     * row after it is saved.
     */
    public Observable<ShopCarHuoGuoBurdenInfo> saveHuoGuoBurdenLocal(ShopCarHuoGuoBurdenInfo... burdenInfo) {
        return Observable.from(burdenInfo).subscribeOn(Schedulers.io())
                .map(new Func1<ShopCarHuoGuoBurdenInfo, ShopCarHuoGuoBurdenInfo>() {

                    @Override
                    public ShopCarHuoGuoBurdenInfo call(ShopCarHuoGuoBurdenInfo burdenInfo) {
                        if (burdenInfo.productPrice == null) burdenInfo.productPrice = -1;
                        LiteOrm liteOrm = AppUtil.getLiteOrm();
                        liteOrm.save(burdenInfo);
                        return burdenInfo;
                    }
                }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Removes only this burden row (by its id), so another portion of the same dish stays.
     */
    public Observable<Integer> deleteHuoGuoBurdenItemLocal(ShopCarHuoGuoBurdenInfo info) {
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                // The result is LiteOrm's delete return value for this single row.
                int result = AppUtil.getLiteOrm().delete(info);
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Deletes every burden row whose huoguoId matches. The %1$d format takes the long directly, so
     * 42 gives "huoguoId == 42".
     */
    public Observable<Integer> deleteHuoGuoBurdenByHuoGuoId(long huoguoId) {
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                int result = AppUtil.getLiteOrm().delete(WhereBuilder.create(
                        ShopCarHuoGuoBurdenInfo.class).where(String.format("huoguoId == %1$d",
                        huoguoId), null));
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A WhereBuilder with no condition matches every row, so this empties the burden table.
     */
    public Observable<Integer> deleteHuoGuoBurden() {
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                int result = AppUtil.getLiteOrm().delete(WhereBuilder.create(
                        ShopCarHuoGuoBurdenInfo.class));
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits the burden rows stored for one huoguoId, read from their own table rather than from an
     * item's extra column.
     */
    public Observable<List<ShopCarHuoGuoBurdenInfo>> getHuoGuoBurdenListLocal(long huoguoId) {
        return Observable.create(new Observable.OnSubscribe<List<ShopCarHuoGuoBurdenInfo>>() {
            @Override
            public void call(Subscriber<? super List<ShopCarHuoGuoBurdenInfo>> subscriber) {
                LiteOrm orm = AppUtil.getLiteOrm();
                List<ShopCarHuoGuoBurdenInfo> queryResult = orm.query(QueryBuilder
                        .create(ShopCarHuoGuoBurdenInfo.class).where(String.format("huoguoId " +
                        "== %1$d", huoguoId), null));
                subscriber.onNext(queryResult);
                subscriber.onCompleted();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }
}
