/*
 * Shows a list of image paths as cards, loading each picture with Glide and showing or hiding a
 * per-row overlay from a position-to-Boolean map that the caller passes in and that this adapter
 * changes in place. The VIEW_MODE flag decides what a tap does: in view mode it opens
 * DetailsActivity with a shared-element transition, and otherwise it toggles that row's map entry.
 * A long click in view mode toggles the row, leaves view mode for good and shows the close icon
 * and delete button of the host MyCreationActivity. Every change ends in notifyDataSetChanged, so
 * each row is re-bound from the map.
 */
package abc.beautyplus.adapter;

import abc.beautyplus.R;
import abc.beautyplus.Utils.Utility;
import abc.beautyplus.activity.DetailsActivity;
import abc.beautyplus.activity.MyCreationActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;

public class NewCreationAdapter extends RecyclerView.Adapter<NewCreationAdapter.ViewHolder> {

    private Activity activity;
    public boolean VIEW_MODE;
    int w, h;
    ArrayList<String> imagegallary;
    HashMap<Integer, Boolean> isClicked;
    RelativeLayout.LayoutParams lp, lp2;

    /**
     * Screen size is read once here and reused on every bind to size the cards.
     */
    public NewCreationAdapter(Activity c, ArrayList<String> imagegallary, boolean VIEW_MODE, HashMap<Integer, Boolean> isClicked) {
        activity = c;
        this.imagegallary = imagegallary;
        w = Utility.getScreenWidth(activity);
        h = Utility.getScreenHeigth(activity);
        this.VIEW_MODE = VIEW_MODE;
        this.isClicked = isClicked;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(activity).inflate(R.layout.list_item_gallary_change, parent, false);
        return new ViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Each card is full screen width and one fifth of the screen height, so a 1080x1920 screen
        // gives 1080x384 cards with 10px margins, and the overlay frame below is 394 tall.
        lp = new RelativeLayout.LayoutParams(w, h / 5);
        lp.setMargins(10, 10, 10, 10);
        holder.card_view.setLayoutParams(lp);

        lp2 = new RelativeLayout.LayoutParams(w, h / 5 + 10);
        holder.frame_Selection.setLayoutParams(lp2);

        Glide.with(activity)
                .load(imagegallary.get(position))
                .into(holder.imgIcon);

        // The overlay is hidden when the entry is true and shown when it is false; the value is
        // unboxed, so the map needs an entry for every position that gets bound.
        if( isClicked.get(position)){
            holder.frame_Selection.setVisibility(View.GONE);
        } else {
            holder.frame_Selection.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return imagegallary.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView imgIcon;
        private final CardView card_view;
        private final FrameLayout frame_Selection;

        public ViewHolder(View v) {
            super(v);

            imgIcon = v.findViewById(R.id.imgIcon);
            frame_Selection = v.findViewById(R.id.frame_Selection);
            card_view = v.findViewById(R.id.card_view);
            // This is only the starting state, because onBindViewHolder sets the overlay from the
            // map each time the row is bound.
            frame_Selection.setVisibility(View.GONE);

            v.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Once VIEW_MODE is false this listener does nothing, but it still returns
                    // true, so a long press never also fires the click listener.
                    if (VIEW_MODE) {
                        if( isClicked.get(getAdapterPosition()))
                            isClicked.put(getAdapterPosition(), false);
                        else
                            isClicked.put(getAdapterPosition(), true);
                        VIEW_MODE = false;
                        // Both calls go through getMaincontext, so the adapter must be built with
                        // a MyCreationActivity or the cast fails here.
                        getMaincontext().ic_Close.setVisibility(View.VISIBLE);
                        getMaincontext().fabDelete.show();
                        notifyDataSetChanged();
                    }
                    return true;
                }
            });

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The shared element is the row's image under the name "profile"; below Jelly
                    // Bean no activity is started, and the row set is still refreshed.
                    if (VIEW_MODE) {

                        ActivityOptionsCompat options = ActivityOptionsCompat.
                                makeSceneTransitionAnimation(activity, imgIcon, "profile");

                        Intent intent = new Intent(activity, DetailsActivity.class);
                        intent.putExtra("TRANSITION_KEY", ViewCompat.getTransitionName(imgIcon));
                        intent.putExtra("imagedata", imagegallary.get(getAdapterPosition()));

                        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN) {
                            activity.startActivity(intent, options.toBundle());
                        }
                    } else {
                        // Outside view mode a tap only flips this row's entry, and the refresh
                        // below then redraws its overlay.
                        if( isClicked.get(getAdapterPosition()))
                            isClicked.put(getAdapterPosition(), false);
                        else
                            isClicked.put(getAdapterPosition(), true);
                    }

                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Casts the stored activity, so callers rely on the adapter having been created inside
     * MyCreationActivity.
     */
    public MyCreationActivity getMaincontext(){
        return (MyCreationActivity) activity;
    }
}
