/*
 * Builds an Alipay order string from an SDKPayInfo, signs it with the class's RSA key, and hands
 * it to the Alipay SDK's PayTask on a new thread. The SDK's result string comes back to a
 * main-looper Handler, which reads its resultStatus and calls the OnPayFinish listener for
 * success, pending confirmation or failure. For the last two cases, a listener returning true
 * suppresses the default toast.
 */
package com.alvadex.foodpost.frame.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.alvadex.foodpost.frame.pay.OnPayFinish;
import com.alvadex.foodpost.frame.pay.SDKPayInfo;
import com.alvadex.foodpost.frame.utils.CommonUtil;
import com.orhanobut.logger.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 与支付宝交互的帮助类
 */
public class AlipayHelpers
{

    // 商户私钥，PKCS8格式
    public static final String RSA_PRIVATE = "YOUR_RSA_PRIVATE_KEY";

    /**
     * May be null or replaced at any time; the handler reads it only when the result arrives, so
     * the listener set at that moment is the one called.
     */
    private OnPayFinish mOnPayFinish;

    /**
     * 支付结果回调
     */
    private static final int SDK_PAY_FLAG = 1;


    public AlipayHelpers(OnPayFinish listener)
    {
        setOnPayFinishListener(listener);
    }

    public void setOnPayFinishListener(OnPayFinish listener)
    {
        mOnPayFinish = listener;
    }

    /**
     * Bound to the main looper so listener callbacks and toasts run on the UI thread even though
     * the result is produced on the pay thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case SDK_PAY_FLAG:
                {
                    Result resultObj = new Result((String) msg.obj);
                    String resultStatus = resultObj.resultStatus;

                    // 判断resultStatus 为“9000”则代表 支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000"))
                    {
                        if (mOnPayFinish != null)
                            mOnPayFinish.onPaySuccess();
                    } else
                    {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000"))
                        {
                            // With no listener, or one returning false, the default toast shows;
                            // success has no default toast.
                            if (mOnPayFinish == null || !mOnPayFinish.onComfirmPayState())
                                CommonUtil.showToast("支付结果确认中");

                        } else
                        {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            if (mOnPayFinish == null || !mOnPayFinish.onPayFailure())
                                CommonUtil.showToast("支付失败");

                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    /**
     * call alipay sdk pay. 调用SDK支付
     */
    public void doPay(final Activity activity, SDKPayInfo payResult)
    {
        String orderInfo = getAlipayOrderInfo(payResult);

        // 对订单做RSA签名
        String sign = sign(orderInfo);
        // Only the signature is URL-encoded and the order fields are left as they are; if encoding
        // fails, the raw signature is kept and the error is only logged.
        try
        {
            // 仅需对sign 做URL编码
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e)
        {
            Logger.e(e, null);
        }

        // 完整的符合支付宝参数规范的订单信息
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
                + getSignType();

        Logger.i("支付宝连接 --> " + orderInfo);

        Runnable payRunnable = new Runnable()
        {

            @Override
            public void run()
            {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(activity);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo, true);

                // pay returns its result string synchronously, which is why it runs on this thread
                // and the result is posted to mHandler rather than returned from doPay.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在后台线程中调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * create the order info. 创建订单信息
     */
    public String getAlipayOrderInfo(SDKPayInfo payResult)
    {
        // 签约合作者身份ID
        String orderInfo = "partner=" + "\"" + payResult.partner + "\"";

        // 签约卖家支付宝账号
        orderInfo += "&seller_id=" + "\"" + payResult.seller + "\"";

        // 商户网站唯一订单号
        orderInfo += "&out_trade_no=" + "\"" + payResult.transationNo + "\"";

        // 商品名称
        orderInfo += "&subject=" + "\"" + payResult.subject + "\"";

        // 商品详情
        orderInfo += "&body=" + "\"" + payResult.body + "\"";

        // 商品金额
        orderInfo += "&total_fee=" + "\"" + (payResult.totalAmount / 100F)
                + "\"";

        // 服务器异步通知页面路径
        orderInfo += "&notify_url=" + "\"" + payResult.notifyUrl
                + "\"";

        // 服务接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";

        // 支付类型， 固定值
        orderInfo += "&payment_type=\"1\"";

        // 参数编码， 固定值
        orderInfo += "&_input_charset=\"utf-8\"";

        // 设置未付款交易的超时时间
        orderInfo += "&it_b_pay=\"20m\"";

        // Each value is wrapped in double quotes and joined with &, e.g.
        // partner="p"&seller_id="s"&...&it_b_pay="20m"; null string fields are written as the text
        // null, and a null totalAmount throws on unboxing.
        return orderInfo;
    }

    /**
     * sign the order info. 对订单信息进行签名
     *
     * @param content 待签名请求参数
     */
    public String sign(String content)
    {
        // Signs with the RSA_PRIVATE constant; doPay URL-encodes the result before appending it.
        return SignUtils.sign(content, RSA_PRIVATE);
    }

    /**
     * Get the sign type we use 获取签名方式
     */
    public String getSignType()
    {
        // Appended after the sign parameter as the last field of the pay string.
        return "sign_type=\"RSA\"";
    }


}
