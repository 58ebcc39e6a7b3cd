/*
 * Builds network requests for banners, recharge options, help pages and update checks, and caches
 * banners in the BannerInfo table. The four request methods only assemble OkHttp RequestCall
 * objects on URLs from NetHelpers.getIndexUrl, and the caller sends them. The banner methods share
 * AppUtil's LiteOrm and return Observables. These do the database work on the io scheduler once
 * subscribed and deliver results on the Android main thread. refreshBannerInfoLocal writes the
 * cache and the get methods read it back.
 */
package com.alvadex.foodpost.main.other;

import com.alvadex.foodpost.frame.net.NetHelpers;
import com.alvadex.foodpost.frame.utils.AppUtil;
import com.alvadex.foodpost.frame.utils.CommonUtil;
import com.alvadex.foodpost.main.other.pojo.BannerInfo;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 其它服务
 */
public class OtherService {
    /**
     * Assembles a POST carrying type as a string form field, so type 3 becomes type=3. Nothing is
     * sent until the returned call is executed.
     */
    public RequestCall getBanner(int type) {
        return OkHttpUtils.post().url(NetHelpers.getIndexUrl("banner", "index"))
                .addParams("type", String.valueOf(type)).build();
    }

    /**
     * A plain GET with no parameters, built the same way.
     */
    public RequestCall getRecharge() {
        return OkHttpUtils.get().url(NetHelpers.getIndexUrl("recharge", "index")).build();
    }

    /**
     * The page number travels as a string form field, the same way type does in getBanner.
     */
    public RequestCall getFAQ(int page) {
        return OkHttpUtils.post().url(NetHelpers.getIndexUrl("apphelp", "index"))
                .addParams("page", String.valueOf(page)).build();
    }

    /**
     * Sends the installed version code from CommonUtil as the code form field.
     */
    public RequestCall checkUpdate() {
        return OkHttpUtils.post().url(NetHelpers.getIndexUrl("update", "index"))
                .addParams("code", String.valueOf(CommonUtil.getVersionCode())).build();
    }

    /**
     * Replaces the whole cached banner set with the given list and emits the value LiteOrm's save
     * returns. A null list goes to clearBannerInfoLocal instead. An empty list also ends with an
     * empty table, because the delete still runs. Nothing touches the database until someone
     * subscribes.
     */
    public Observable<Integer> refreshBannerInfoLocal(List<BannerInfo> bannerInfoList) {
        if (bannerInfoList == null) {
            return clearBannerInfoLocal();
        }
        return Observable.just(bannerInfoList)
                .subscribeOn(Schedulers.io())
                .map(new Func1<List<BannerInfo>, Integer>() {
                    @Override
                    public Integer call(List<BannerInfo> bannerInfos) {
                        LiteOrm liteOrm = AppUtil.getLiteOrm();
                        // Deleting every row first stops banners that the new list no longer
                        // contains from lingering, so the order of these two calls matters.
                        liteOrm.delete(BannerInfo.class);
                        return liteOrm.save(bannerInfos);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Observable.create defers the delete until subscription time. It then emits the deleted row
     * count once and completes.
     */
    public Observable<Integer> clearBannerInfoLocal() {
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                subscriber.onNext(AppUtil.getLiteOrm().delete(BannerInfo.class));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits the cached banners of one type, with 0 meaning every banner regardless of type.
     */
    public Observable<List<BannerInfo>> getBannerLocal(int type) {
        return Observable.just(type)
                .subscribeOn(Schedulers.io())
                .map(new Func1<Integer, List<BannerInfo>>() {
                    @Override
                    public List<BannerInfo> call(Integer i) {
                        // For example, type 0 queries the whole table, while type 2 runs the
                        // clause type==? with the argument "2".
                        if (i == 0) {
                            return AppUtil.getLiteOrm().query(BannerInfo.class);
                        } else {
                            return AppUtil.getLiteOrm().query(QueryBuilder.create(BannerInfo.class)
                                    .where("type==?", String.valueOf(i)));
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 抽取首页的 Banner列表
     */
    public Observable<List<BannerInfo>> getBannerHomePageLocal() {
        return Observable.create(new Observable.OnSubscribe<List<BannerInfo>>() {
            @Override
            public void call(Subscriber<? super List<BannerInfo>> subscriber) {
                // Home page banners are the enabled ones (status 1) of the types the home page
                // routes (up to 6). The null argument array is accepted because the clause has no
                // placeholders.
                List<BannerInfo> bannerInfoList = AppUtil.getLiteOrm().query(QueryBuilder.create(BannerInfo.class).where("type<7 and status == 1", (String[]) null));
                subscriber.onNext(bannerInfoList);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<List<BannerInfo>> getBannerByActiveIdLocal(int activeId) {
        return Observable.just(activeId)
                .subscribeOn(Schedulers.io())
                .map(new Func1<Integer, List<BannerInfo>>() {
                    @Override
                    public List<BannerInfo> call(Integer i) {
                        return AppUtil.getLiteOrm().query(QueryBuilder.create(BannerInfo.class).where("active_id==?", String.valueOf(i)));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The clause names bannerId, the field BannerInfo marks as its primary key, so at most one
     * banner comes back.
     */
    public Observable<List<BannerInfo>> getBannerByBannerIdLocal(int bannerId) {
        return Observable.just(bannerId)
                .subscribeOn(Schedulers.io())
                .map(new Func1<Integer, List<BannerInfo>>() {
                    @Override
                    public List<BannerInfo> call(Integer i) {
                        return AppUtil.getLiteOrm().query(QueryBuilder.create(BannerInfo.class).where("bannerId==?", String.valueOf(i)));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }
}
