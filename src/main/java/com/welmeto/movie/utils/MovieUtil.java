/*
 * Movie helpers: price text formatting, an image-only toast and a seller directory.
 * getMovieSellerInfo fetches the directory from the server and stores it as JSON under the
 * "source" preference. getSeller parses that JSON lazily into the static sellers cache. A changed
 * server list clears the cache, so the next lookup parses the new JSON.
 */
package com.welmeto.movie.utils;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.movie.model.MovieSellerModel;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.BaseModel;

import java.util.List;

import retrofit2.Call;

public class MovieUtil {
    /**
     * Lazy cache of the stored seller list; null means not yet parsed or cleared after a change.
     */
    private static List<MovieSellerModel> sellers;


    /**
     * Removes a useless decimal tail: "35.50" becomes "35.5", "35.00" becomes "35" and "35" stays;
     * null, empty text and strings with more than one dot come back unchanged.
     */
    public static String moneyFormat(String money){
        if(!TextUtils.isEmpty(money)){
            String[] split = money.split("\\.");
            if(split.length == 1){
                money = split[0];
            }else if(split.length == 2){
                // strip trailing zeros of the decimal part
                String decimals = split[1];
                for(int i = decimals.length() -1;i>=0;i--){
                    String charAt = String.valueOf(decimals.charAt(i));
                    if(!"0".equals(charAt)){
                        money = split[0]+"."+decimals.substring(0,i+1);
                        break;
                    }
                    // Reached only when every decimal digit is zero, so only the integer part is
                    // kept.
                    if(i == 0){
                        money = split[0];
                    }
                }
            }
        }
        return money;
    }


    /**
     * Shows the drawable alone as a short toast centred on screen; the seat check uses it for its
     * error images.
     */
    public static void ToastView(Context context, @DrawableRes int resource) {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(resource);
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(imageView);
        toast.show();
    }

    /**
     * Returns null while nothing is stored under "source".
     */
    public static List<MovieSellerModel> getSellerinfo(Context context){
        List<MovieSellerModel> list = null;
        String sp = (String) MovieSharedValueUtils.getData(context, "source", "");
        if(!TextUtils.isEmpty(sp)) {
            list = new Gson().fromJson(sp, new TypeToken<List<MovieSellerModel>>() {
            }.getType());
        }
        return list;
    }


    public static void getMovieSellerInfo(final Context context) {
        Call<BaseModel<List<MovieSellerModel>>> sellerInfo = Request.getInstance().getMovieApi().getMovieSellerInfo();
        Request.getInstance().requestComm(sellerInfo, new LoadingCallback<BaseModel<List<MovieSellerModel>>>() {
            @Override
            public void onSuccess(BaseModel<List<MovieSellerModel>> data) {
                String newList = new Gson().toJson(data.getData());
                String thisData = (String) MovieSharedValueUtils.getData(context, "source", "");
                // Writes only a changed list, and only then drops the cache, so getSeller parses
                // the new JSON on its next call.
                if (!TextUtils.equals(thisData, newList)) {
                    MovieSharedValueUtils.saveData(context, "source", newList);
                    sellers = null;
                }
            }

            @Override
            public void onFailed(FlowException t) {
                ToastUtils.toast(t.getMessage());
            }
        });
    }

    /**
     * Compares each seller's code with the price entry's source value; returns null when no seller
     * data is stored or no code matches.
     */
    public static MovieSellerModel getSeller(Context context,String from){
        if(sellers == null) {
            sellers = getSellerinfo(context);
        }
        if(sellers == null) {
            return null;
        }
        for(MovieSellerModel seller: sellers){
            if(TextUtils.equals(seller.getCode(),from)){
                return seller;
            }
        }
        return null;
    }

}
