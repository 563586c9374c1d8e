/*
 * Displays the microsite as a RecyclerView list of mixed rows, each described by an ISeparaterItem
 * whose SeparaterItemType value doubles as the view type. For a view type, createOtherViewHolder
 * picks the matching ISeparaterItem implementation, which builds the ViewHolder. Binding then
 * hands the holder the main data of the item at that position. After creation and around each
 * bind, the whole view tree is enabled or disabled recursively according to the static isEnable
 * flag, shared by every adapter instance.
 */
package com.pellavio.ui.functions.microsite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.ui.base.NetworkViewStateAdapter;
import com.pellavio.ui.functions.microsite.adapter.microseparate.ActionMenu;
import com.pellavio.ui.functions.microsite.adapter.microseparate.AdsBanner;
import com.pellavio.ui.functions.microsite.adapter.microseparate.AlignItem;
import com.pellavio.ui.functions.microsite.adapter.microseparate.BankCardItem;
import com.pellavio.ui.functions.microsite.adapter.microseparate.Banner;
import com.pellavio.ui.functions.microsite.adapter.microseparate.BlankItem;
import com.pellavio.ui.functions.microsite.adapter.microseparate.CampaignItem;
import com.pellavio.ui.functions.microsite.adapter.microseparate.ECardItem;
import com.pellavio.ui.functions.microsite.adapter.microseparate.ECouponItem;
import com.pellavio.ui.functions.microsite.adapter.microseparate.FacilitiesItem;
import com.pellavio.ui.functions.microsite.adapter.microseparate.FriendReview;
import com.pellavio.ui.functions.microsite.adapter.microseparate.LineItem;
import com.pellavio.ui.functions.microsite.adapter.microseparate.MapViewAndBaseInfo;
import com.pellavio.ui.functions.microsite.adapter.microseparate.NearbyGalleryItem;
import com.pellavio.ui.functions.microsite.adapter.microseparate.NotificationSwitch;
import com.pellavio.ui.functions.microsite.adapter.microseparate.OrderDeliveryItem;
import com.pellavio.ui.functions.microsite.adapter.microseparate.PopularPhotos;
import com.pellavio.ui.functions.microsite.adapter.microseparate.PopularTitle;
import com.pellavio.ui.functions.microsite.adapter.microseparate.PromotionItem;
import com.pellavio.ui.functions.microsite.adapter.microseparate.RestaurantMoreInfo;
import com.pellavio.ui.functions.microsite.adapter.microseparate.RoundPhoto;
import com.pellavio.ui.functions.microsite.adapter.microseparate.SeparateTitle;
import com.pellavio.ui.functions.microsite.adapter.microseparate.SeparateViewMore;
import com.pellavio.ui.functions.microsite.adapter.microseparate.ShortReview;
import com.pellavio.ui.functions.microsite.adapter.microseparate.StatusAndPhone;
import com.pellavio.ui.functions.microsite.adapter.microseparate.TableReservationItem;
import com.pellavio.ui.functions.microsite.adapter.microseparate.TopReviewHeader;
import com.pellavio.ui.functions.microsite.adapter.microseparate.VideoItem;
import com.pellavio.ui.functions.microsite.adapter.microseparate.ViewBranch;
import com.pellavio.ui.functions.microsite.adapter.microseparate.ViewNearby;
import com.pellavio.ui.functions.microsite.impl.face.IMicrosite;
import com.pellavio.ui.functions.rcseparate.ISeparaterItem;

import java.util.List;

public class MicrositeAdapter extends NetworkViewStateAdapter {

    // Enabled state applied to every created and bound item view
    public static boolean isEnable = true;

	/**
	 * Table reservation and order delivery rows share one lazily created item instance per
	 * adapter, reused for every holder of those types; every other type gets a new item object per
	 * holder.
	 */
	private TableReservationItem tableReservationItem;
    private OrderDeliveryItem orderDeliveryItem;
    /**
     * Stored without copying, so later changes by the caller are read on the next count, type or
     * bind call.
     */
    private List<ISeparaterItem> items;
	private IMicrosite iMicroAdapterListener;
	private Context context;

	public MicrositeAdapter(Context context, INetWorkViewStateListener iNetWorkViewStateListener, List<ISeparaterItem> items,
							IMicrosite iMicroAdapterListener) {
		super(context, iNetWorkViewStateListener);
		this.items = items;
		this.iMicroAdapterListener = iMicroAdapterListener;
		this.context = context;
	}

	/**
	 * Delegates to the list size; with an empty list the adapter reports no microsite rows.
	 */
	@Override
	public int itemCount() {
		return items.size();
	}

	@Override
	protected int getOtherItemViewType(int position) {
		// Returns the enum's numeric value, not its ordinal; for example a roundphoto item gives
		// 7, which createOtherViewHolder maps back to RoundPhoto.
		return items.get(position).getItemType().getVal();
	}

	@Override
	protected ViewHolder createOtherViewHolder(ViewGroup parent, LayoutInflater inflater, int viewType) {
        // viewType must be one of the values tested below; for any other value this stays null and
        // create throws a NullPointerException when it calls onCreateHolder.
        ISeparaterItem iSeparaterItem = null;
        // Each branch compares against a SeparaterItemType value, so a new row kind needs both an
        // enum constant and a branch here.
        if(viewType == SeparaterItemType.actionmenu.getVal()){
            iSeparaterItem = new ActionMenu();
        }else if(viewType == SeparaterItemType.bankcarditem.getVal()){
            iSeparaterItem = new BankCardItem();
        }else if(viewType == SeparaterItemType.tablenowitem.getVal()){
			// Lazy creation keeps the same TableReservationItem for all holders of this type, so
			// any state it holds is shared between them.
			if(this.tableReservationItem == null){
				this.tableReservationItem = new TableReservationItem();
			}
            iSeparaterItem = this.tableReservationItem;
        }else if(viewType == SeparaterItemType.banner.getVal()){
            iSeparaterItem = new Banner();
        }else if(viewType == SeparaterItemType.ecarditem.getVal()){
            iSeparaterItem = new ECardItem();
        }else if(viewType == SeparaterItemType.facilitiesItem.getVal()){
            iSeparaterItem = new FacilitiesItem();
        }else if(viewType == SeparaterItemType.popularitem.getVal()){
            iSeparaterItem = new PopularPhotos();
        }else if(viewType == SeparaterItemType.friendReview.getVal()){
            iSeparaterItem = new FriendReview();
        }else if(viewType == SeparaterItemType.mapviewandbaseinfo.getVal()){
            iSeparaterItem = new MapViewAndBaseInfo();
        }else if(viewType == SeparaterItemType.nearbygalleryitem.getVal()){
            iSeparaterItem = new NearbyGalleryItem();
        }else if(viewType == SeparaterItemType.notificationswitch.getVal()){
            iSeparaterItem = new NotificationSwitch();
        }else if(viewType == SeparaterItemType.promotionitem.getVal()){
            iSeparaterItem = new PromotionItem();
        }else if(viewType == SeparaterItemType.restaurantmoreinfo.getVal()){
            iSeparaterItem = new RestaurantMoreInfo();
        }else if(viewType == SeparaterItemType.roundphoto.getVal()){
            iSeparaterItem = new RoundPhoto();
        }else if(viewType == SeparaterItemType.shortreviewitem.getVal()){
            iSeparaterItem = new ShortReview();
        }else if(viewType == SeparaterItemType.statusandphone.getVal()){
            iSeparaterItem = new StatusAndPhone();
        }else if(viewType == SeparaterItemType.topreviewheader.getVal()){
            iSeparaterItem = new TopReviewHeader();
        }else if(viewType == SeparaterItemType.video.getVal()){
            iSeparaterItem = new VideoItem();
        }else if(viewType == SeparaterItemType.viewbranch.getVal()){
            iSeparaterItem = new ViewBranch();
        }else if(viewType == SeparaterItemType.viewnearby.getVal()){
            iSeparaterItem = new ViewNearby();
        }else if(viewType == SeparaterItemType.viewmore.getVal()){
            iSeparaterItem = new SeparateViewMore();
        }else if(viewType == SeparaterItemType.separatetitle.getVal()){
            iSeparaterItem = new SeparateTitle();
        }else if(viewType == SeparaterItemType.align.getVal()){
            iSeparaterItem = new AlignItem();
        }else if(viewType == SeparaterItemType.blank.getVal()){
            iSeparaterItem = new BlankItem();
        }else if(viewType == SeparaterItemType.adsbanner.getVal()){
            iSeparaterItem = new AdsBanner();
        }else if(viewType == SeparaterItemType.separateLine.getVal()){
            iSeparaterItem = new LineItem();
        }else if(viewType == SeparaterItemType.ecoupon.getVal()){
        	iSeparaterItem = new ECouponItem();
        }else if(viewType == SeparaterItemType.campaign.getVal()){
            iSeparaterItem = new CampaignItem();
        }else if(viewType == SeparaterItemType.orderdelivery.getVal()){
			// Same single shared instance rule as the table reservation item.
			if(this.orderDeliveryItem == null){
				this.orderDeliveryItem = new OrderDeliveryItem();
			}
            iSeparaterItem = this.orderDeliveryItem;
        } else if(viewType == SeparaterItemType.populartitle.getVal()){
            iSeparaterItem = new PopularTitle();
        }

        // Applies the flag to the parent RecyclerView and its current children before the new row
        // is inflated.
        setViewAndChildrenEnabled(parent, isEnable);
		return create(iSeparaterItem, parent, inflater, iMicroAdapterListener);
	}

	private ViewHolder create(ISeparaterItem iSeparaterItem, ViewGroup parent,
							  LayoutInflater inflater, IMicrosite iMicroAdapterListener) {
        setViewAndChildrenEnabled(parent, isEnable);

		// Holder construction is delegated to the chosen item, which also receives the IMicrosite
		// listener.
		ViewHolder mViewHolder = iSeparaterItem.onCreateHolder(parent, inflater, iMicroAdapterListener);

        // The new row's own tree only exists after inflation, so it gets the flag here separately
        // from the parent.
        setViewAndChildrenEnabled(mViewHolder.itemView, isEnable);

		return mViewHolder;
	}

    @Override
    protected void onBindOtherViewHolder(ViewHolder holder, int position, int type) {
        // Set before binding so the holder starts from the current flag, and again after, so any
        // enabled state changed while binding is overwritten by isEnable.
        setViewAndChildrenEnabled(holder.itemView, isEnable);
        // The holder was created for this position's type, so it receives that item's main data
        // directly.
        holder.onBindViewHolder(items.get(position).getMainData());
        setViewAndChildrenEnabled(holder.itemView, isEnable);
    }

	/**
	 * Depth-first walk that sets the view and every descendant; for a view that is not a ViewGroup
	 * only that view changes.
	 */
	private void setViewAndChildrenEnabled(View view, boolean enabled) {
		view.setEnabled(enabled);
		if (view instanceof ViewGroup) {
			ViewGroup viewGroup = (ViewGroup) view;
			for (int i = 0; i < viewGroup.getChildCount(); i++) {
				View child = viewGroup.getChildAt(i);
				setViewAndChildrenEnabled(child, enabled);
			}
		}
	}

}
