/*
 * Builds, without sending, the HTTP POST form requests for account, profile, delivery-address,
 * payment, order and coupon endpoints, and returns each one as a RequestCall that the caller must
 * execute with a callback. Every method starts from OkHttpUtils.post() and sets its URL from
 * NetHelpers.getIndexUrl, using an action name and a group such as "public", "user", "pay",
 * "order" or "index". It then adds form fields as strings and finishes with build(). The methods
 * below the token divider pass the builder through NetHelpers.putUserParams before build().
 * getCoupons does this only when AppUtil holds both a user name and a password. The class has no
 * fields, so one instance can build any number of requests.
 */
package com.alvadex.foodpost.main.person;

import android.support.annotation.NonNull;

import com.alvadex.foodpost.frame.net.NetHelpers;
import com.alvadex.foodpost.frame.utils.AppUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;

/**
 * 用户管理服务类<br/>
 * 需要登录的接口通过 NetHelpers.putUserParams 添加用户参数
 */
@SuppressWarnings("unchecked")
public class UserService {


    /*----------------------------user without token-------------------------------*/

    /**
     * 发送短信验证码
     *
     * @param mobile 接收验证码的手机号
     * @param type   短信类型，为null时不传
     * @return 获取短信验证码的结果
     */
    public RequestCall sendCode(@NonNull String mobile, Integer type) {
        // The type field is added only when type is non-null. For example, type 2 adds type=2,
        // while null sends only mobile.
        PostFormBuilder builder = OkHttpUtils.post()
                .url(NetHelpers.getIndexUrl("sendCode", "public"))
                .addParams("mobile", mobile);
        if (type != null)
            builder.addParams("type", String.valueOf(type));
        return builder.build();
    }

    /**
     * 忘记密码，并重置密码
     *
     * @param mobile 已注册的手机号码
     * @param newPwd 新密码
     * @param code   短信验证码
     * @return 找回密码的结果
     */
    public RequestCall forgetPassword(@NonNull String mobile, @NonNull String newPwd, @NonNull String code) {
        // Uses the public group and does not call putUserParams, so it works without a stored
        // login. The new password is sent in the field named password.
        return OkHttpUtils.post()
                .url(NetHelpers.getIndexUrl("forgetpassword", "public"))
                .addParams("mobile", mobile)
                .addParams("password", newPwd)
                .addParams("code", code)
                .build();
    }

    /**
     * 注册
     *
     * @param mobile 手机号码
     * @param pwd    密码
     * @param code   短信验证码
     * @return 注册接口调用结果
     */
    public RequestCall register(@NonNull String mobile, @NonNull String pwd,
                                @NonNull String code) {
        // Sends the same three field names as forgetPassword; only the action name differs.
        return OkHttpUtils.post()
                .url(NetHelpers.getIndexUrl("register", "public"))
                .addParams("mobile", mobile)
                .addParams("password", pwd)
                .addParams("code", code)
                .build();
    }

    /**
     * 微信注册
     *
     * @param username 用户名
     * @param pwd      密码
     * @param nickname 昵称
     * @param sex      性别
     * @param userImg  用户头像地址
     * @return 微信注册的结果
     */
    public RequestCall registerByWeChat(@NonNull String username, @NonNull String pwd,
                                        @NonNull String nickname, @NonNull String sex, String userImg) {
        // All five fields are added unconditionally, including user_img, unlike the null-checked
        // optional fields elsewhere in this class.
        return OkHttpUtils.post()
                .url(NetHelpers.getIndexUrl("weixinregister", "public"))
                .addParams("username", username)
                .addParams("password", pwd)
                .addParams("nickname", nickname)
                .addParams("sex", sex)
                .addParams("user_img", userImg)
                .build();
    }

    /**
     * 用户登入
     *
     * @param username 用户名
     * @param pwd      密码
     * @return 登入的结果，不一定都成功
     */
    public RequestCall login(@NonNull String username, @NonNull String pwd) {
        // Building the call does not check the credentials. Whether the login succeeded can only
        // be read from the response in the caller's callback.
        return OkHttpUtils.post()
                .url(NetHelpers.getIndexUrl("login", "public"))
                .addParams("username", username)
                .addParams("password", pwd)
                .build();
    }

    /*----------------------------user with token-------------------------------*/

    /**
     * 修改登录用户登录密码
     *
     * @param oldPwd 旧密码
     * @param newPwd 新密码
     * @return 修改登录密码的结果
     */
    public RequestCall changePassword(@NonNull String oldPwd, @NonNull String newPwd) {
        // newPwd is sent twice, as newpassword and as twopassword, so the confirmation field
        // always matches here. ChangePasswordActivity compares its two inputs before calling this
        // method.
        return NetHelpers.putUserParams(OkHttpUtils.post()
                .url(NetHelpers.getIndexUrl("changepassword", "user"))
                .addParams("oldpassword", oldPwd)
                .addParams("newpassword", newPwd)
                .addParams("twopassword", newPwd))
                .build();
    }

    /**
     * 获取用户信息
     *
     * @return 获取个人用户信息的结果
     */
    public RequestCall getUserInfo() {
        // The only parameters are whatever putUserParams adds to the bare builder.
        return NetHelpers.putUserParams(OkHttpUtils
                .post()
                .url(NetHelpers.getIndexUrl("getuser", "user"))
        )
                .build();
    }

    /**
     * 修改用户个人信息，为null的参数不传
     *
     * @param nickname 昵称
     * @param birthday 生日 （时间戳）
     * @param sex      性别
     * @return 修改用户资料的结果
     */
    public RequestCall changeUserInfo(String nickname, Long birthday, Integer sex) {
        // The builder is kept in a variable so that optional fields can be added conditionally
        // after the user parameters.
        PostFormBuilder builder = OkHttpUtils
                .post()
                .url(NetHelpers.getIndexUrl("updateuser", "user"));

        // The return value is ignored here, so this path relies on putUserParams adding to this
        // same builder.
        NetHelpers.putUserParams(builder);

        // Each null argument is left out, so only the fields being changed are sent. For example,
        // changeUserInfo("abc", null, 1) sends nickname=abc and sex=1 and no birthday.
        if (nickname != null)
            builder.addParams("nickname", nickname);
        if (birthday != null)
            builder.addParams("birthday", String.valueOf(birthday));
        if (sex != null)
            builder.addParams("sex", String.valueOf(sex));

        return builder.build();
    }

    /**
     * 修改用户头像
     *
     * @param filePath 文件地址
     * @return 修改用户头像的结果
     */
    public RequestCall uploadPortrait(@NonNull String filePath) {
        // Attaches the file at filePath under the form name "image" with the file name "image".
        // The File object is created without checking that the path exists.
        return NetHelpers.putUserParams(OkHttpUtils.post()
                .url(NetHelpers.getIndexUrl("updateImage", "user"))
                .addFile("image", "image", new File(filePath)))
                .build();
    }

    /**
     * 获取用户配送地址列表
     *
     * @param page 页数
     * @return 配送地址列表
     */
    public RequestCall myDeliveryAddress(int page) {
        // The page number is sent as a decimal string, for example page 3 becomes "3".
        return NetHelpers.putUserParams(OkHttpUtils.post()
                .url(NetHelpers.getIndexUrl("myaddr", "user"))
                .addParams("page", String.valueOf(page)))
                .build();
    }

    /**
     * 新增配送地址
     *
     * @param contactName  联系人姓名
     * @param phoneNumber  联系人电话号码
     * @param address      配送地址
     * @param areaStr      地区字符串
     * @param areaIdsStr   地区id字符串
     * @param lat          纬度
     * @param lng          经度
     * @param distance     距离
     * @param isDefault    是否默认配送地址
     * @return 是否新增成功
     */
    public RequestCall addDeliveryAddress(@NonNull String contactName, @NonNull String phoneNumber,
                                          @NonNull String address, @NonNull String areaStr,
                                          @NonNull String areaIdsStr, Double lat, Double lng,
                                          float distance, boolean isDefault) {
        // The server receives the default flag as "1" or "0" rather than true or false.
        String isDefaultStr;
        if (isDefault) {
            isDefaultStr = "1";
        } else {
            isDefaultStr = "0";
        }

        String latStr, lngStr;

        // Unlike modifyDeliveryAddress, a null coordinate is still sent, as an empty string. For
        // example, lat null and lng 120.5 send an empty myaddr_latitude and
        // myaddr_lontitude=120.5.
        if (lat == null) {
            latStr = "";
        } else {
            latStr = String.valueOf(lat);
        }

        if (lng == null) {
            lngStr = "";
        } else {
            lngStr = String.valueOf(lng);
        }

        // distance is always sent via String.valueOf(float), so 1.5f becomes "1.5" and 3f becomes
        // "3.0".
        return NetHelpers.putUserParams(OkHttpUtils.post()
                .url(NetHelpers.getIndexUrl("addmyaddr", "user"))
                .addParams("myaddr_name", contactName)
                .addParams("myaddr_mobile", phoneNumber)
                .addParams("myaddr_addr", address)
                .addParams("defaultaddr", isDefaultStr)
                .addParams("myaddr_region", areaStr)
                .addParams("myaddr_region_id", areaIdsStr)
                .addParams("myaddr_latitude", latStr)
                .addParams("myaddr_lontitude", lngStr)
                .addParams("myaddr_distance", String.valueOf(distance)))
                .build();
    }

    /**
     * 修改配送地址，为null的参数不传，distance小于-1时不传
     *
     * @param addrId       要修改的配送地址id
     * @param contactName  联系人姓名
     * @param phoneNumber  联系人电话号码
     * @param address      配送地址
     * @param areaStr      地区字符串
     * @param areaIdsStr   地区，id,id...的字符串
     * @param lat          纬度
     * @param lng          经度
     * @param distance     距离
     * @param isDefault    是否默认地址
     * @return 修改配送地址的结果
     */
    public RequestCall modifyDeliveryAddress(long addrId, String contactName, String phoneNumber,
                                             String address, String areaStr, String areaIdsStr,
                                             Double lat, Double lng, float distance, Boolean isDefault) {
        // myaddr_id is always added, right after the user parameters. Every other field is
        // optional.
        PostFormBuilder builder = OkHttpUtils
                .post()
                .url(NetHelpers.getIndexUrl("editmyaddr", "user"));

        NetHelpers.putUserParams(builder);
        builder.addParams("myaddr_id", String.valueOf(addrId));

        if (contactName != null)
            builder.addParams("myaddr_name", contactName);
        if (phoneNumber != null)
            builder.addParams("myaddr_mobile", phoneNumber);
        if (address != null)
            builder.addParams("myaddr_addr", address);
        // isDefault has three states here: null omits the field, true sends "1" and false sends
        // "0".
        if (isDefault != null)
            builder.addParams("defaultaddr", isDefault ? "1" : "0");
        if (areaStr != null)
            builder.addParams("myaddr_region", areaStr);
        if (areaIdsStr != null)
            builder.addParams("myaddr_region_id", areaIdsStr);
        if (lat != null)
            builder.addParams("myaddr_latitude", String.valueOf(lat));
        if (lng != null)
            builder.addParams("myaddr_lontitude", String.valueOf(lng));
        // distance is a primitive and cannot be null, so values below -1 mean "not given". -1f
        // itself is still sent as "-1.0", while -2f is left out.
        if (distance >= -1)
            builder.addParams("myaddr_distance", String.valueOf(distance));

        return builder.build();
    }

    /**
     * 删除配送地址
     *
     * @param addrId 地址id
     * @return 删除配送地址的结果
     */
    public RequestCall deleteDeliveryAddress(long addrId) {
        // Only the address id identifies what to delete, alongside the user parameters.
        return NetHelpers.putUserParams(OkHttpUtils
                .post()
                .url(NetHelpers.getIndexUrl("delmyaddr", "user"))
                .addParams("myaddr_id", String.valueOf(addrId)))
                .build();
    }

    /**
     * 账户充值
     *
     * @param price 充值的价格
     * @return 充值成功与否信息
     */
    public RequestCall recharge(int price) {
        // price is an int, so only whole amounts can be requested. It goes to the "pay" group
        // rather than "user".
        return NetHelpers.putUserParams(OkHttpUtils.post()
                .url(NetHelpers.getIndexUrl("dopay", "pay"))
                .addParams("price", String.valueOf(price)))
                .build();
    }

    /**
     * 获取我的订单列表
     *
     * @param page   页数
     * @param status 订单状态
     * @return 订单列表
     */
    public RequestCall myOrder(int page, int status) {
        // status is always sent, so callers must pass a concrete value even when they want no
        // filter.
        return NetHelpers.putUserParams(OkHttpUtils.post()
                .url(NetHelpers.getIndexUrl("myorder", "order"))
                .addParams("page", String.valueOf(page))
                .addParams("status", String.valueOf(status)))
                .build();
    }

    /**
     * 获取用户账户余额和积分
     *
     * @return 余额和积分数据
     */
    public RequestCall getUserBalanceAndIntegral() {
        // Uses the action "userinfo", not the "getuser" action of getUserInfo, and adds no fields
        // beyond the user parameters.
        return NetHelpers.putUserParams(
                OkHttpUtils.post()
                        .url(NetHelpers.getIndexUrl("userinfo", "user"))
        ).build();
    }


    /*----------------------------an other with token-------------------------------*/

    /**
     * 获取省市区信息
     *
     * @return 省市区信息
     */
    public RequestCall getRegion() {
        // Although it is region data, this still goes through putUserParams under the "user"
        // group.
        return NetHelpers.putUserParams(
                OkHttpUtils.post()
                        .url(NetHelpers.getIndexUrl("region", "user"))
        ).build();
    }

    /**
     * 获取兑换券列表，已登录时附带用户参数
     *
     * @param page 页数
     * @return 优惠券列表
     */
    public RequestCall getCoupons(int page) {
        // Both stored credentials must be non-null for the user parameters to be attached. If
        // either is null, the same voucher URL and page are sent anonymously, so a logged-out user
        // still gets the list.
        return AppUtil.getUserName() != null && AppUtil.getPwd() != null
                ? NetHelpers.putUserParams(OkHttpUtils.post()
                .url(NetHelpers.getIndexUrl("voucher", "index"))
                .addParams("page", String.valueOf(page))).build()
                : OkHttpUtils.post()
                .url(NetHelpers.getIndexUrl("voucher", "index"))
                .addParams("page", String.valueOf(page)).build();
    }

    /**
     * 获取我的优惠券列表
     *
     * @param page 页数
     * @return 我的优惠券列表
     */
    public RequestCall getMyCoupons(int page) {
        // Lists the coupons the current user holds, one page at a time.
        return NetHelpers.putUserParams(OkHttpUtils
                .post()
                .url(NetHelpers.getIndexUrl("myvoucher", "user"))
                .addParams("page", String.valueOf(page)))
                .build();
    }

    /**
     * 兑换优惠券
     *
     * @param voucherId 优惠券ID
     * @return 是否兑换成功
     */
    public RequestCall getCoupon(long voucherId) {
        // Redeems a single coupon by id for the current user.
        return NetHelpers.putUserParams(OkHttpUtils
                .post()
                .url(NetHelpers.getIndexUrl("getvoucher", "user"))
                .addParams("voucher_id", String.valueOf(voucherId)))
                .build();
    }

    /*--------------------------------------------------------------------------------*/

}
