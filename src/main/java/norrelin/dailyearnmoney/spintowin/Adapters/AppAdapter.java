/*
 * Binds a list of JSON objects to RecyclerView rows. Each row shows the object's name as text and
 * its logo, loaded by Glide from a URL, and a tap opens store_link through an ACTION_VIEW intent.
 * The adapter keeps the caller's list itself and reads it by index, so the caller must notify the
 * adapter after changing it.
 */
package norrelin.dailyearnmoney.spintowin.Adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.LinkedList;

import org.json.JSONObject;

import norrelin.dailyearnmoney.spintowin.R;

/**
 * One row a promoted app: logo and name; a tap opens its store_link.
 */
public class AppAdapter extends RecyclerView.Adapter<AppAdapter.ViewHolder> {
    private final Context context;
    /**
     * LinkedList.get walks from an end, so binding a row far from either end costs a walk through
     * the list.
     */
    private final LinkedList<JSONObject> appList;

    public AppAdapter(Context context, LinkedList<JSONObject> appList) {
        this.context = context;
        this.appList = appList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_app, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // optString yields an empty string for a missing key, so a row without a name shows blank
        // instead of throwing.
        final JSONObject app = appList.get(position);
        holder.tvName.setText(app.optString("name"));
        Glide.with(context).load(app.optString("logo")).into(holder.ivLogo);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no installed app handles the link, the tap does nothing rather than crash.
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.optString("store_link"))));
                } catch (ActivityNotFoundException ignored) {
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return appList.size();
    }

    /**
     * Looks up the two views once per inflated row, so rebinding a recycled row does no view
     * search.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivLogo;
        TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            ivLogo = itemView.findViewById(R.id.ivLogo);
            tvName = itemView.findViewById(R.id.tvName);
        }
    }
}
