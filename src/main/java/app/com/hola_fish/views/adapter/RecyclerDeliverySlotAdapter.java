/*
 * Shows one row per item, where the user picks one of up to four delivery time slots and answers a
 * cleaning question; the choices are kept in the static json list. onBindViewHolder parses the
 * item's slot string into toggle labels, resets the row and writes a default entry. After that,
 * the slot toggles and the checkbox rewrite that entry on each click. Every write here first drops
 * all entries with the same product id and then appends the new one. As long as only this adapter
 * writes it, json therefore holds one entry per product, ordered by last change.
 */
package app.com.hola_fish.views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.com.hola_fish.R;
import app.com.hola_fish.models.deliverySlot;

import java.util.ArrayList;

public class RecyclerDeliverySlotAdapter extends RecyclerView.Adapter<RecyclerDeliverySlotAdapter.ViewHolder> {


    public Context context;
    private ArrayList<deliverySlot> slotItems;
    /**
     * Instance fields, so every row bound by this adapter writes them. Each holds only the most
     * recently parsed label and is assigned right before it is used.
     */
    String slot2txt="",slot3txt="",slot4txt="";
    /**
     * Static, so it outlives any adapter and is shared by every instance. Each entry is built from
     * a product id, a "yes"/"no" cleaning flag and the chosen slot label.
     */
    public static ArrayList<deliverySlot> json=new ArrayList<>();

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list reach
     * getItemCount and binding once the adapter is notified.
     */
    public RecyclerDeliverySlotAdapter(Context context, ArrayList<deliverySlot> cartItems) {
        this.context = context;
        this.slotItems = cartItems;

    }

    @NonNull
    @Override
    public RecyclerDeliverySlotAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_delivery_slot, parent, false);
        return new RecyclerDeliverySlotAdapter.ViewHolder(view);
    }

    /**
     * Runs on every bind, including when a recycled holder is reused. It therefore resets every
     * toggle and replaces every listener with ones tied to this position's item.
     */
    @Override
    public void onBindViewHolder(@NonNull final RecyclerDeliverySlotAdapter.ViewHolder viewHolder, int i) {
        try {
            // The outer try covers the whole bind. If getSlot returns null or anything else
            // throws, binding stops silently and the recycled row keeps whatever labels, states
            // and listeners it already had.
            final deliverySlot item = slotItems.get(i);
            viewHolder.tvName.setText(item.getName());
            viewHolder.clOffers.setText("Do you want to clean "+item.getName()+"?");
            String slot=item.getSlot();
            // Example: "<p>9-12</p>,&nbsp;<p>4-7</p>" loses its &nbsp; to become
            // "<p>9-12</p>,<p>4-7</p>", splits into two parts and yields labels "9-12" and "4-7",
            // so slots 3 and 4 are hidden. A trailing comma adds no part, because split drops
            // trailing empty strings.
            slot=slot.replace("&nbsp;","");
            String[] slotarr=slot.split(",");

            // split always returns at least one element, so slot1 is never hidden; an empty slot
            // string gives an empty label.
            String slot1txt=slotarr[0].replace("<p>","");
            slot1txt=slot1txt.replace("</p>","");
            viewHolder.slot1.setText(slot1txt);
            // A ToggleButton shows textOn or textOff depending on its state, so setting both to
            // the label keeps the text fixed whichever way it is toggled.
            viewHolder.slot1.setTextOff(slot1txt);
            viewHolder.slot1.setTextOn(slot1txt);
            // Resets the row to its default: first slot chosen, cleaning off. Because this runs on
            // every bind, a row scrolled back into view loses any earlier choice, and the entry
            // written below resets json to match.
            viewHolder.slot1.setChecked(true);
            viewHolder.slot2.setChecked(false);
            viewHolder.slot3.setChecked(false);
            viewHolder.slot4.setChecked(false);
            viewHolder.clOffers.setChecked(false);
            try {
                deliverySlot deliverySlot = new deliverySlot();
                // Default entry for this item: flag "no" and the first label.
                deliverySlot.deliverySlot(item.getProductId(), "no", slot1txt);
                // Removes every existing entry for this product id. j-- keeps the index on the
                // element that shifted into the removed spot, so back-to-back matches are not
                // skipped.
                for (int j = 0; j < json.size(); j++) {
                    deliverySlot temp = json.get(j);
                    if (temp.getProductId().equals(item.getProductId())) {
                        json.remove(j);
                        j--;
                    }
                }
                // Appended after the removal, so the most recently written product sits at the end
                // of json.
                json.add(deliverySlot);
            } catch (Exception e) {

            } if (slotarr.length>1 && slotarr[1]!=null) {
                // Reached only when the split gave at least two parts. Otherwise slot2 is set GONE
                // below, so a recycled row does not keep another item's label; slots 3 and 4
                // follow the same rule with three and four parts.
                slot2txt = slotarr[1].replace("<p>", "");
                slot2txt = slot2txt.replace("</p>", "");

                viewHolder.slot2.setText(slot2txt);
                viewHolder.slot2.setTextOff(slot2txt);
                viewHolder.slot2.setTextOn(slot2txt);
                viewHolder.slot2.setVisibility(View.VISIBLE);

            }
            else{
                viewHolder.slot2.setVisibility(View.GONE);
            }
            if (slotarr.length>2 && slotarr[2]!=null){
                slot3txt=slotarr[2].replace("<p>","");
                slot3txt=slot3txt.replace("</p>","");
                viewHolder.slot3.setText(slot3txt);
                viewHolder.slot3.setTextOff(slot3txt);
                viewHolder.slot3.setTextOn(slot3txt);
                viewHolder.slot3.setVisibility(View.VISIBLE);

            }
            else{
                viewHolder.slot3.setVisibility(View.GONE);
            }
            if (slotarr.length>3 && slotarr[3]!=null){
                slot4txt=slotarr[3].replace("<p>","");
                slot4txt=slot4txt.replace("</p>","");
                viewHolder.slot4.setText(slot4txt);
                viewHolder.slot4.setTextOff(slot4txt);
                viewHolder.slot4.setTextOn(slot4txt);
                viewHolder.slot4.setVisibility(View.VISIBLE);

            }
            else{
                viewHolder.slot4.setVisibility(View.GONE);
            }


            // A ToggleButton has already flipped its own state when onClick runs. Forcing all four
            // states makes the group behave like radio buttons, and tapping the chosen slot again
            // leaves it chosen.
            viewHolder.slot1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewHolder.slot1.setChecked(true);
                    viewHolder.slot2.setChecked(false);
                    viewHolder.slot3.setChecked(false);
                    viewHolder.slot4.setChecked(false);
                    // The flag follows the checkbox at click time, and the slot text is this
                    // toggle's label. Any exception is swallowed, which leaves json's previous
                    // entry for this product in place.
                    try {
                        deliverySlot deliverySlot = new deliverySlot();
                        if (viewHolder.clOffers.isChecked()) {
                            deliverySlot.deliverySlot(item.getProductId(), "yes", (String) viewHolder.slot1.getText());
                            // Same replacement as in the bind: drop every entry for this product,
                            // stepping back after each removal, then append the new one.
                            for (int i = 0; i <json.size() ; i++) {
                                deliverySlot temp = json.get(i);
                                if (temp.getProductId().equals(item.getProductId())) {
                                   json.remove(i);
                                   i--;
                                }
                            }
                            json.add(deliverySlot);
                        } else {
                            deliverySlot.deliverySlot(item.getProductId(), "no", (String) viewHolder.slot1.getText());
                            for (int i = 0; i <json.size() ; i++) {
                                deliverySlot temp = json.get(i);
                                if (temp.getProductId().equals(item.getProductId())) {
                                    json.remove(i);
                                    i--;
                                }
                            }
                            json.add(deliverySlot);

                        }
                    } catch (Exception e) {

                    }

                }
            });

            // Same as slot1's listener, but it selects slot2 and stores slot2's label.
            viewHolder.slot2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewHolder.slot1.setChecked(false);
                    viewHolder.slot2.setChecked(true);
                    viewHolder.slot3.setChecked(false);
                    viewHolder.slot4.setChecked(false);
                    try {
                        deliverySlot deliverySlot = new deliverySlot();
                        if (viewHolder.clOffers.isChecked()) {
                            deliverySlot.deliverySlot(item.getProductId(), "yes", (String) viewHolder.slot2.getText());
                            for (int i = 0; i <json.size() ; i++) {
                                deliverySlot temp = json.get(i);
                                if (temp.getProductId().equals(item.getProductId())) {
                                    json.remove(i);
                                    i--;
                                }
                            }
                            json.add(deliverySlot);
                        } else {
                            deliverySlot.deliverySlot(item.getProductId(), "no", (String) viewHolder.slot2.getText());
                            for (int i = 0; i <json.size() ; i++) {
                                deliverySlot temp = json.get(i);
                                if (temp.getProductId().equals(item.getProductId())) {
                                    json.remove(i);
                                    i--;
                                }
                            }
                            json.add(deliverySlot);

                        }
                    } catch (Exception e) {

                    }

                }
            });
            // Same as slot1's listener, but it selects slot3 and stores slot3's label.
            viewHolder.slot3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewHolder.slot1.setChecked(false);
                    viewHolder.slot2.setChecked(false);
                    viewHolder.slot3.setChecked(true);
                    viewHolder.slot4.setChecked(false);
                    try {
                        deliverySlot deliverySlot = new deliverySlot();
                        if (viewHolder.clOffers.isChecked()) {
                            deliverySlot.deliverySlot(item.getProductId(), "yes", (String) viewHolder.slot3.getText());
                            for (int i = 0; i <json.size() ; i++) {
                                deliverySlot temp = json.get(i);
                                if (temp.getProductId().equals(item.getProductId())) {
                                    json.remove(i);
                                    i--;
                                }
                            }
                            json.add(deliverySlot);
                        } else {
                            deliverySlot.deliverySlot(item.getProductId(), "no", (String) viewHolder.slot3.getText());
                            for (int i = 0; i <json.size() ; i++) {
                                deliverySlot temp = json.get(i);
                                if (temp.getProductId().equals(item.getProductId())) {
                                    json.remove(i);
                                    i--;
                                }
                            }
                            json.add(deliverySlot);

                        }
                    } catch (Exception e) {

                    }

                }
            });

            // Same as slot1's listener, but it selects slot4 and stores slot4's label.
            viewHolder.slot4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewHolder.slot1.setChecked(false);
                    viewHolder.slot2.setChecked(false);
                    viewHolder.slot3.setChecked(false);
                    viewHolder.slot4.setChecked(true);
                    try {
                        deliverySlot deliverySlot = new deliverySlot();
                        if (viewHolder.clOffers.isChecked()) {
                            deliverySlot.deliverySlot(item.getProductId(), "yes", (String) viewHolder.slot4.getText());
                            for (int i = 0; i <json.size() ; i++) {
                                deliverySlot temp = json.get(i);
                                if (temp.getProductId().equals(item.getProductId())) {
                                    json.remove(i);
                                    i--;
                                }
                            }
                            json.add(deliverySlot);
                        } else {
                            deliverySlot.deliverySlot(item.getProductId(), "no", (String) viewHolder.slot4.getText());
                            for (int i = 0; i <json.size() ; i++) {
                                deliverySlot temp = json.get(i);
                                if (temp.getProductId().equals(item.getProductId())) {
                                    json.remove(i);
                                    i--;
                                }
                            }
                            json.add(deliverySlot);


                        }
                    } catch (Exception e) {

                    }

                }
            });

            // A CheckBox has already toggled when onClick fires, so isChecked gives the new
            // answer. The entry keeps the currently chosen slot's label, and only its flag
            // changes.
            viewHolder.clOffers.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        deliverySlot deliverySlot = new deliverySlot();
                        if (viewHolder.clOffers.isChecked()) {
                            // Takes the first checked toggle. The bind and every slot listener
                            // leave exactly one toggle checked, so exactly one branch runs.
                            if (viewHolder.slot1.isChecked()) {
                                deliverySlot.deliverySlot(item.getProductId(), "yes", (String) viewHolder.slot1.getText());

                            } else if (viewHolder.slot2.isChecked()){
                                deliverySlot.deliverySlot(item.getProductId(), "yes", (String) viewHolder.slot2.getText());

                            }else if (viewHolder.slot3.isChecked()){
                                deliverySlot.deliverySlot(item.getProductId(), "yes", (String) viewHolder.slot3.getText());

                            }else if (viewHolder.slot4.isChecked()){
                                deliverySlot.deliverySlot(item.getProductId(), "yes", (String) viewHolder.slot4.getText());

                            }
                            for (int i = 0; i <json.size() ; i++) {
                                deliverySlot temp = json.get(i);
                                if (temp.getProductId().equals(item.getProductId())) {
                                    json.remove(i);
                                    i--;
                                }
                            }
                            json.add(deliverySlot);
                        } else {
                            // Same choice of label, stored with flag "no" because the box was just
                            // unchecked.
                            if (viewHolder.slot1.isChecked()) {
                                deliverySlot.deliverySlot(item.getProductId(), "no", (String) viewHolder.slot1.getText());

                            } else if (viewHolder.slot2.isChecked()){
                                deliverySlot.deliverySlot(item.getProductId(), "no", (String) viewHolder.slot2.getText());

                            }else if (viewHolder.slot3.isChecked()){
                                deliverySlot.deliverySlot(item.getProductId(), "no", (String) viewHolder.slot3.getText());

                            }else if (viewHolder.slot4.isChecked()){
                                deliverySlot.deliverySlot(item.getProductId(), "no", (String) viewHolder.slot4.getText());

                            }
                            // Replaces this product's entry in the same way as the slot listeners
                            // do.
                            for (int i = 0; i < json.size(); i++) {
                                deliverySlot temp = json.get(i);
                                if (temp.getProductId().equals(item.getProductId())) {
                                    json.remove(i);
                                    i--;
                                }
                            }
                            json.add(deliverySlot);

                        }

                    } catch (Exception e) {

                    }

                }
            });
        } catch (Exception e) {

        }
    }

    @Override
    public int getItemCount() {
        // One row per item in the list passed to the constructor.
        return slotItems.size();
    }

    /**
     * Looks up the row's views once per inflated row, so binding does not search the layout again;
     * the ids come from row_delivery_slot.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        CardView layout;
        /**
         * Only four toggles exist, so parts of the slot string beyond the fourth are never shown.
         */
        ToggleButton slot1, slot2, slot3, slot4;
        CheckBox clOffers;

        TextView tvName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            slot1=itemView.findViewById(R.id.txt_slot1);
            slot2=itemView.findViewById(R.id.txt_slot2);
            slot3=itemView.findViewById(R.id.txt_slot3);
            slot4=itemView.findViewById(R.id.txt_slot4);
            tvName=itemView.findViewById(R.id.txt_item_name);
            clOffers=itemView.findViewById(R.id.clean_uncheck_offer);
        }
    }

}
