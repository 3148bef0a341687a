/*
 * Binds each VrVideoAllInfo to a row of item_vr_video. The cover loads through the shared
 * ImageLoader with options built from icon_video_default. The title comes from parsing the entry's
 * language JSON text and taking the object at its language index.
 */
package com.mineno.cardboardvr.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.base.MyModelBaseAdapter;
import com.mineno.cardboardvr.R;
import com.mineno.cardboardvr.model.VrVideoAllInfo;
import com.mineno.cardboardvr.model.VrVideoLanguage;
import com.mineno.cardboardvr.utils.OptionsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.List;

/**
 * A row per video: its cover and the title in the entry's language (the item of the "language"
 * array at getLANGUAGE()). Used by the video list and by my cache.
 */
public class VrVideoAdapter extends MyModelBaseAdapter<VrVideoAllInfo> {

    public VrVideoAdapter(List<VrVideoAllInfo> list, Context context, ListView listView) {
        super(list, context, R.layout.item_vr_video);
    }

    @Override
    public void initView(View view, int position) {
        ImageView iv_videoCover = (ImageView) view.findViewById(R.id.iv_videoCover);
        TextView tv_videoTitle = (TextView) view.findViewById(R.id.tv_videoTitle);
        VrVideoAllInfo info = list.get(position);
        // ImageLoader relies on the initialisation done in VrApplication.onCreate.
        ImageLoader.getInstance().displayImage(info.getList_photo_url(), iv_videoCover,
                OptionsUtils.getOptions(R.drawable.icon_video_default));
        VrVideoLanguage language = new VrVideoLanguage();
        try {
            // The JSON text is parsed again each time a row is bound. Malformed text, or an index
            // outside the array, throws JSONException and leaves language unfilled.
            language.setData(new JSONArray(info.getLanguageStr()).getJSONObject(info.getLANGUAGE()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A row that cannot be read shows no title, so a recycled row keeps none of the last one.
        tv_videoTitle.setText(language.getTitle());
    }
}
