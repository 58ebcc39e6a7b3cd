/*
 * Builds unexecuted OkHttp POST requests for the ordering screens: category lists, filtered
 * product lists, activity product lists and product detail. Each method only assembles the form
 * and returns a RequestCall, so the caller decides when to execute it and which callback handles
 * the reply. Every URL comes from NetHelpers.getIndexUrl with a controller/action pair, and the
 * two shorter getProduceList overloads funnel into the nine-argument one, which adds each optional
 * parameter only when it is set.
 */
package com.alvadex.foodpost.main.diancan;

import com.alvadex.foodpost.frame.net.NetHelpers;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.request.RequestCall;

public class DianCanService {

    /**
     * 获取父分类
     */
    public RequestCall getCategory(int type) {
        // The type is sent as its decimal string; the no-argument overload below sends the same
        // request without a type parameter.
        return OkHttpUtils.post().url(NetHelpers.getIndexUrl("category", "index"))
                .addParams("type", String.valueOf(type)).build();
    }

    public RequestCall getCategory() {
        return OkHttpUtils.post().url(NetHelpers.getIndexUrl("category", "index")).build();
    }

    /**
     * 获取细分类商品列表
     *
     * @param page        页码
     * @param isNew       新品
     * @param isRecommend 推荐
     * @param isSpecial   特色
     * @param categoryId  分类ID
     * @return RequestCall
     */
    public RequestCall getProduceList(
            int page,
            boolean isNew,
            boolean isRecommend,
            boolean isSpecial,
            Integer categoryId,
            Integer anytime,
            String keyword) {
        // Passes type 0, which the full overload treats as unset, and a null huoguo, so neither
        // parameter reaches the server.
        return getProduceList(page, 0, isNew, isRecommend, isSpecial, categoryId, null, anytime,keyword);
    }

    public RequestCall getProduceList(
            int page,
            int type,
            boolean isNew,
            boolean isRecommend,
            boolean isSpecial,
            Integer categoryId,
            Integer anytime,
            String keyword) {
        // Same as the full overload with huoguo left null, so that parameter is omitted.
        return getProduceList(page, type, isNew, isRecommend, isSpecial, categoryId, null, anytime,keyword);
    }

    public RequestCall getProduceList(
            int page,
            int type,
            boolean isNew,
            boolean isRecommend,
            boolean isSpecial,
            Integer categoryId,
            Integer huoguo,
            Integer anytime,
            String keyword) {
        // Flags are encoded as "1" or "0", and these four parameters (page, new, special,
        // recommend) are sent on every product-list request.
        String isNewStr = isNew ? "1" : "0";
        String isRecommendStr = isRecommend ? "1" : "0";
        String specialStr = isSpecial ? "1" : "0";
        PostFormBuilder builder = OkHttpUtils.post().url(NetHelpers.getIndexUrl("productlist", "index"))
                .addParams("page", String.valueOf(page))
                .addParams("new", isNewStr)
                .addParams("special", specialStr)
                .addParams("recommend", isRecommendStr);
        // Only a positive type is sent; 0 or a negative value leaves the parameter out entirely.
        if(type > 0) {
            builder.addParams("type", String.valueOf(type));
        }
        // Each optional value is checked only against null, so null omits the parameter instead of
        // sending "null", while an empty keyword "" is still sent.
        if (categoryId != null) {
            builder.addParams("product_cat_id", categoryId.toString());
        }
        if (keyword != null) {
            builder.addParams("keyword", keyword);
        }
        if (anytime != null) {
            builder.addParams("anytime", anytime.toString());
        }
        if (huoguo != null) {
            builder.addParams("huoguo", huoguo.toString());
        }
        return builder.build();
    }

    /**
     * 获取活动商品列表
     *
     * @param page 页码
     * @return RequestCall
     */
    public RequestCall getActiveProductList(int page, int activityId) {
        // Hits the same productlist endpoint but filters by activity_id instead of the
        // new/special/recommend flags.
        return OkHttpUtils.post().url(NetHelpers.getIndexUrl("productlist", "index"))
                .addParams("page", String.valueOf(page))
                .addParams("activity_id", String.valueOf(activityId))
                .build();
    }

    /**
     * 获取商品详情
     *
     * @param productId 商品ID
     * @return RequestCall
     */
    public RequestCall getProductDetail(long productId) {
        // The long id is sent as its decimal string, e.g. 42 becomes "42".
        return OkHttpUtils.post().url(NetHelpers.getIndexUrl("productdetail", "index"))
                .addParams("product_id", String.valueOf(productId))
                .build();
    }
}
