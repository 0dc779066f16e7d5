/*
 * Input checks and string builders for login and payment screens. The two validators show a toast
 * naming the problem before returning false, so callers only branch on the boolean. getOrderInfo
 * joins quoted key=value pairs with & from a PayComfirmData and its PayConfig; other helpers read
 * asset text, make random ids and pull a code out of message text.
 */
package com.calvolin.gamesdk.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.calvolin.gamesdk.bean.PayComfirmData;
import com.calvolin.gamesdk.bean.PayConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    public static boolean isPhoneNumber(Context context, String phone) {
        if (!TextUtils.isEmpty(phone)) {
            boolean result = false;
            // A leading +86 is dropped, so "+86" followed by 11 digits is checked on those 11
            // digits alone.
            if (phone.startsWith("+86")) {
                phone = phone.substring(3);
            }
            // Any other length fails without running the pattern and shows the format toast.
            if (phone.length() == 11)
            {
                Pattern p = Pattern
                        .compile("^([1][3|4|5|7|8])\\d{9}$");
                Matcher m = p.matcher(phone);
                result = m.matches();
            }

            if (!result) {
                ToastUtils.openToast(context, ViewUtils.getResourceId("qmyx_17168_phone_number_format_error", "string"));
            }

            return result;
        } else {
            ToastUtils.openToast(context, ViewUtils.getResourceId("qmyx_17168_please_input_phone_number", "string"));
        }
        return false;
    }

    /**
     * 判断密码是否合格
     */
    public static boolean isPWDFormatCorrect(Context context, String psw) {
        if (!TextUtils.isEmpty(psw)) {
            int length = psw.length();
            // Accepts 6 to 14 characters: a 5-character value and a 15-character value are both
            // rejected.
            if (length <= 5 || length >= 15) {
                ToastUtils.openToast(context, ViewUtils.getResourceId("qmyx_17168_password_format_error", "string"));
            } else {
                return true;
            }
        } else {
            ToastUtils.openToast(context, ViewUtils.getResourceId("qmyx_17168_input_password", "string"));
        }
        return false;
    }

    public static String getUUID() {
        // Removing the dashes leaves 32 hexadecimal characters.
        return UUID.randomUUID().toString().replace("-", "").trim();
    }

    public static String sign(String content, String pkcs) {
        return SignUtils.sign(content, pkcs);
    }

    public static String getSignType() {
        return "sign_type=\"RSA\"";
    }

    public static String getOrderInfo(PayComfirmData payData, String tradeNo) {
        PayConfig payConfig = payData.getPayConfig();
        // Each value is wrapped in double quotes; a null config field appears as the text null.
        String orderInfo = "partner=" + "\"" + payConfig.getPartner() + "\"";

        orderInfo += "&seller_id=" + "\"" + payConfig.getSellerId() + "\"";

        orderInfo += "&out_trade_no=" + "\"" + tradeNo + "\"";

        orderInfo += "&subject=" + "\"" + payConfig.getProductName() + "\"";

        orderInfo += "&body=" + "\"" + payConfig.getProductDesc() + "\"";


        // The amount comes from payData itself, not from its PayConfig.
        orderInfo += "&total_fee=" + "\"" + payData.getPayMoney() + "\"";

        orderInfo += "&notify_url=" + "\"" + payConfig.getPayUrl() + "\"";


        // The remaining fields are fixed literals that do not depend on the input.
        orderInfo += "&service=\"mobile.securitypay.pay\"";

        orderInfo += "&payment_type=\"1\"";

        orderInfo += "&_input_charset=\"utf-8\"";

        orderInfo += "&it_b_pay=\"30m\"";


        orderInfo += "&return_url=\"m.alipay.com\"";

        return orderInfo;
    }

    public static String getJson(Context context, String fileName) {

        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        // Lines are appended without separators, so line breaks are lost; on IOException the text
        // read so far, possibly empty, is returned.
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                assetManager.open(fileName)))) {
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * Returns the trimmed text between the last '】' before the first '[' (or the start) and that
     * '['. For example, "【X】 1234 [" gives "1234". With no '[' the result is "".
     */
    public static String extractCode(String content) {
        char[] schars = content.toCharArray();
        int sindex = -1;
        for (int i = 0; i < schars.length; i++) {
            if (schars[i] == '[') {
                // sindex starts at -1, so with no earlier '】' the slice begins at index 0: "1234
                // [" gives "1234".
                return new String(schars, sindex + 1, i - sindex - 1).trim();
            }

            if (schars[i] == '】') {
                sindex = i;
            }
        }
        return "";
    }
}
