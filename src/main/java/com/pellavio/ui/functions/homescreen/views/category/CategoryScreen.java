/*
 * Shows the current country's domains in a four-column grid and lets the user pick one, plus
 * shortcut views whose visibility follows the global promo sections. loadData relies on setUpUI
 * having found the list and on setUpData having built the adapter. A tap on a grid cell reaches
 * onCategory through the shared IChooseCategory callback. That method stores the chosen domain in
 * GlobalData, publishes a ChangeDomainEvent only when the domain id changes, and closes the
 * screen. Tapping a shortcut opens the matching place list and also closes the screen.
 */
package com.pellavio.ui.functions.homescreen.views.category;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.common.GlobalData;
import com.pellavio.common.base.BaseCompatActivity;
import com.pellavio.common.model.Domain;
import com.pellavio.common.model.Section;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.events.ChangeDomainEvent;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.utils.UtilFuntions;

import java.util.List;

public class CategoryScreen extends BaseCompatActivity implements IChooseCategory, View.OnClickListener {
    private RecyclerView list;
    private RecyclerView.Adapter adapter;
    View vTableNow, vDelivery, tvTAD;
    List<Domain> domains;

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        list = (RecyclerView) findViewId(R.id.list);
        // Four cells per row.
        GridLayoutManager llm = new GridLayoutManager(this, 4);
        list.setLayoutManager(llm);
        vTableNow = findViewById(com.pellavio.tablenow.R.id.vTableNow);
        vDelivery = findViewById(R.id.vDelivery);
        tvTAD = findViewById(R.id.tvTAD);
        vDelivery.setOnClickListener(this);
        vTableNow.setOnClickListener(this);
    }

    @Override
    protected void setUpData() {
        setTitle(R.string.TEXT_TITLE_CATELOGY);
        // The adapter is handed this same list object, so the positions it binds and the index
        // onCategory receives point at the same Domain.
        domains = GlobalData.getInstance().getCurrentCountry().getListDomain();
        adapter = new CategoryAdapter(CategoryScreen.this, domains, CategoryScreen.this);
    }

    @Override
    protected void loadData() {
        list.setAdapter(adapter);
        initDataView();
    }

    @Override
    protected String getScreenName() {
        return "Category Screen";
    }

    @Override
    protected int layoutId() {
        return R.layout.category_layout;
    }


    /**
     * Each cell shows a domain's name, plus an icon and colour chosen by its id. The name is bold
     * when the id matches the domain that was current when the adapter was built.
     */
    static class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {
        private Context categoryScreen;
        private List<Domain> domains;
        private IChooseCategory iChooseCategory;
        private int widthItem;
        /**
         * Set once in the constructor. It stays null when no domain is current, and then equals
         * never matches, so no cell is bolded.
         */
        String curDomainId;

        public CategoryAdapter(Activity categoryScreen, List<Domain> domains, IChooseCategory iChooseCategory) {
            this.categoryScreen = categoryScreen;
            this.domains = domains;
            this.iChooseCategory = iChooseCategory;
            // Integer division of the screen width, e.g. a 1080-pixel-wide screen gives 270.
            widthItem = UtilFuntions.getScreenWidth() / 4;
            if (GlobalData.getInstance().getCurrentDomain() != null) {
                curDomainId = GlobalData.getInstance().getCurrentDomain().getId();
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(categoryScreen).inflate(R.layout.category_item, parent, false);
            ViewHolder holder = new ViewHolder(view, iChooseCategory, widthItem);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            Domain domain = domains.get(position);
            holder.text.setText(domain.getName());
            if (domain.getId().equals(curDomainId)) {
                holder.text.setTypeface(null, Typeface.BOLD);
            }
            UtilFuntions.setIconResource(domain.getId(), holder.icon);
            UtilFuntions.setDomainColor(holder.roundColor, domain.getId());
        }

        @Override
        public int getItemCount() {
            return domains.size();
        }

        static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            ImageView icon;
            TextView text;
            View roundColor;
            private IChooseCategory iChooseCategory;

            public ViewHolder(View itemView, IChooseCategory iChooseCategory, int widthItem) {
                super(itemView);
                this.iChooseCategory = iChooseCategory;
                this.icon = (ImageView) itemView.findViewById(com.facebook.R.id.icon);
                text = (TextView) itemView.findViewById(com.facebook.R.id.text);
                roundColor = itemView.findViewById(R.id.roundColor);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // The layout position at tap time is the index onCategory uses to look up the same
                // domains list.
                iChooseCategory.onCategory(getLayoutPosition());
            }
        }
    }

    /**
     * The previous domain is read before it is overwritten, so the check can tell a real change
     * from picking the same domain again. For example, tapping the domain that is already current
     * updates GlobalData but publishes nothing. The screen finishes in every case, including a
     * null entry.
     */
    @Override
    public void onCategory(int pos) {
        Domain domain = domains.get(pos);
        if (domain != null) {
            Log.v("domain", domain.getId() + domain.getName());
            Domain currentDomain = GlobalData.getInstance().getCurrentDomain();
            GlobalData.getInstance().setCurrentDomain(domain);
            // A null previous domain counts as a change, so the first selection made while none is
            // current always publishes.
            if (currentDomain == null || !currentDomain.getId().equals(domain.getId())) {
                ChangeDomainEvent changeDomainEvent = new ChangeDomainEvent(domain);
                changeDomainEvent.setPos(pos);
                DefaultEventManager.getInstance().publishEvent(changeDomainEvent);
            }
        }
        finish();
    }

    /**
     * All three views are hidden first, then only those whose code appears among the promo
     * sections are shown. tvTAD appears if either code is present. With a null or empty list,
     * everything stays hidden.
     */
    private void initDataView() {
        vTableNow.setVisibility(View.GONE);
        tvTAD.setVisibility(View.GONE);
        vDelivery.setVisibility(View.GONE);
        List<Section> promoSections = GlobalData.getInstance().getListPromoSections();

        if (promoSections != null) {
            for (int i = 0; i < promoSections.size(); i++) {
                if ("tablenow".equals(promoSections.get(i).getCode())) {
                    vTableNow.setVisibility(View.VISIBLE);
                    tvTAD.setVisibility(View.VISIBLE);
                } else if ("deliverynow".equals(promoSections.get(i).getCode())) {
                    vDelivery.setVisibility(View.VISIBLE);
                    tvTAD.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Each shortcut opens its place list and then finishes this screen. Any other id is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vDelivery:
                FoodyAction.openListPlaceOrderDelivery(this);
                finish();
                break;
            case com.pellavio.tablenow.R.id.vTableNow:
                FoodyAction.openListPlaceSupportBooking(this);
                finish();
                break;
        }
    }
}
