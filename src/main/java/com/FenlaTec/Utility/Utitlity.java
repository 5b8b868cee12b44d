/*
 * Static helpers for parsing query-style strings, number and date formatting, network and locale
 * checks, density conversion and bitmap downscaling. Helpers without a Context argument reach
 * resources through App.GetApplicationInstance. Number formatters never throw on bad input: a
 * parse failure is printed and the value falls back to 0.
 */
package com.FenlaTec.Utility;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.format.Time;

import com.FenlaTec.App;

import java.text.DecimalFormat;
import java.text.Format;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Utitlity {

    // 指定文字で区切られたstring->Map型に変換する
    public static Map<String, String> separateKeyValue(String _params){

        Map<String,String> result = new HashMap<String,String>();

        // With limit 0, trailing empty pieces are dropped. For example, "a=1&b" gives a→"1" and
        // b→"" through the catch below.
        String strParams[] = _params.split("&", 0);
        for(String item : strParams){

            // Only the first two pieces are used, so "a=1=2" maps a to "1".
            String param[] = item.split("=", 0);
            String strValue = "";
            try {
                strValue = param[1];
            }catch(ArrayIndexOutOfBoundsException e){
                strValue = "";
            }

            // A repeated key keeps the last value seen.
            result.put(param[0], strValue);

        }

        return  result;
    }

    /**
     * Parses the string, divides by 1000 and keeps one decimal. For example, "1234" becomes 1.234,
     * which prints as "1.2"; unparsable text prints "0.0".
     */
    public static String getDecimalFormatedValueDevided1000( String _val)
    {
        float flt = 0;
        try
        {
            flt = Float.parseFloat(_val);
            flt/=1000.f;
        }
        catch(NumberFormatException e)
        {
            e.printStackTrace();
        }

        Format f = new DecimalFormat("######0.0");
        String ret = f.format(flt);

        return ret;
    }

    public static String getDecimalFormatedValue( String _val )
    {
        float flt = 0;
        try
        {
            flt = Float.parseFloat(_val);
        }
        catch(NumberFormatException e)
        {
            e.printStackTrace();
        }
        Format f = new DecimalFormat("######0.0");
        String ret = f.format(flt);

        return ret;
    }

    /**
     * Same as getDecimalFormatedValue but with two decimals, so "3.456" becomes "3.46".
     */
    public static String getDecimalFormatedValue_00( String _val )
    {
        float flt = 0;
        try
        {
            flt = Float.parseFloat(_val);
        }
        catch(NumberFormatException e)
        {
            e.printStackTrace();
        }
        Format f = new DecimalFormat("######0.00");
        String ret = f.format(flt);

        return ret;
    }

    public static String createTargetDateYYYYMM( Calendar cal )
    {
        String result = String.valueOf( cal.get(Calendar.YEAR) );
        Format f = new DecimalFormat("00");
        // Calendar.MONTH is zero-based, so 1 is added and "00" pads it. For example, index 2 gives
        // "03".
        String month = f.format(cal.get(Calendar.MONTH)+1);

        result += "-" + month;

        return result;
    }

    public static String createTargetDateYYYYMM_no_hyphen( Calendar cal )
    {
        String result = String.valueOf( cal.get(Calendar.YEAR) );
        Format f = new DecimalFormat("00");
        String month = f.format(cal.get(Calendar.MONTH)+1);

        result += month;

        return result;
    }

    public static String createTargetDateYYYYMMDD( Calendar cal )
    {
        String result = String.valueOf( cal.get(Calendar.YEAR ));
        Format f = new DecimalFormat("00");
        String month = f.format(cal.get(Calendar.MONTH)+1);

        result += "-" + month;

        // Calendar.DATE is already 1-based, so only padding is applied.
        String day = f.format(cal.get(Calendar.DATE));
        result += "-" + day;

        return result;
    }

    public static boolean netWorkCheck( Context _context )
    {
        // Returns false when there is no active network, otherwise the connected state of the
        // active one.
        boolean ret = true;
        ConnectivityManager cm = (ConnectivityManager)_context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if( null != info ) {
            ret = info.isConnected();
        }else {
            ret = false;
        }
        return ret;
    }
    /**
     * Returns true if the JVM default locale equals Locale.JAPAN. Otherwise it checks the app
     * configuration locale text for "ja_JP".
     */
    public static boolean IsJapanese(){
        if(Locale.JAPAN.equals(Locale.getDefault())){return true;}
        final Resources res =  App.GetApplicationInstance().getResources();
        final Configuration conf = res.getConfiguration();
        Locale loc = conf.locale;
        if(loc.toString().equals("ja_JP")){return true;}

        return false;
    }

    public static String getNowTime(){
       // Fixed to the Tokyo zone whatever the device zone is. The result has the form
       // yyyy-MM-ddTHH:mm:ss with no offset, and month is zero-based in Time, hence the +1.
       Time now = new Time("Asia/Tokyo");
       now.setToNow();

       String result = now.year+"-"+ String.format("%1$02d",now.month + 1) + "-" + String.format("%1$02d",now.monthDay) + "T" + String.format("%1$02d",now.hour)
                + ":" + String.format("%1$02d",now.minute) + ":" + String.format("%1$02d",now.second);
       return result;
    }


    public static float pixels2Sp(Context context, float px) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return px / scaledDensity;
    }

    /**
     * This is an instance method, so it needs a Utitlity object. The "," flag groups with the
     * default locale's separator and the width is 3. For example, 1234567 becomes "1,234,567" and
     * 5 becomes "  5".
     */
    public String IntVal3DigitsSeparated( int _val ){
        String result = String.format("%1$,3d", _val);//3桁ごとにカンマで挟む。
        return result;
    }

    public static int dp2px(Context context, int dp){
        float scale   = context.getResources().getDisplayMetrics().density;
        // For example, 10dp at density 2.625 gives 26.25+0.5 = 26.75, which is truncated to 26.
        return (int) (dp * scale + 0.5f); // 0.5は四捨五入のため
    }
    public static int sp2px(Context context, int sp){
        float scale   = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f); // 0.5は四捨五入のため
    }

    public static int dp2px(int dp){
        return dp2px(App.GetApplicationInstance(),dp);
    }
    public static int sp2px(int sp){
        return sp2px(App.GetApplicationInstance(),sp);
    }


    // 画像サイズが指定したサイズ以上の際のみ
// リサイズする
    public static Bitmap resize(Bitmap bitmap, int newWidth, int newHeight) {

        if ( bitmap == null)
        {
            return null;
        }


        int oldWidth  = bitmap.getWidth();
        int oldHeight = bitmap.getHeight();

        // Returns early only when both sides are smaller. Otherwise the minimum ratio below is at
        // most 1, so the bitmap never grows.
        if ( oldWidth < newWidth && oldHeight < newHeight) {
            // リサイズの必要がない
            return bitmap;
        }

        // リサイズ割合
        float scaleWidth = ((float)newWidth) / oldWidth;
        float scaleHeight = ((float)newHeight) / oldHeight;
        // Taking the smaller ratio keeps the aspect ratio. For example, 800x600 into 400x400 gives
        // min(0.5, 0.667) = 0.5 and a 400x300 result.
        float scaleFactor = Math.min(scaleWidth, scaleHeight);

        Matrix matrix = new Matrix();
        // 設定比率に基づきリサイズする
        matrix.postScale(scaleFactor, scaleFactor);
        Bitmap resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, oldWidth, oldHeight, matrix, false);

        // 元のBitmapは開放する (scale 1 gives the same bitmap back, which is kept)
        if (resizeBitmap != bitmap) {
            bitmap.recycle();
        }
        bitmap = resizeBitmap;

        return bitmap;
    }

}
