/*
 * Binds one home category tile from a service model. It loads a small icon and a larger thumbnail,
 * sizes the thumbnail to about a quarter of the screen width, sets the label, registers the tile
 * with the host's floating helper and forwards taps to the host. The label comes from getName,
 * which prefers the section name carried by the view model and otherwise picks text by the
 * service's concrete type. getIconResource maps the same types to local drawables.
 */
package com.pellavio.ui.functions.mainscreen.home.homecategory.newhome.category;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pellavio.common.model.Photo;
import com.pellavio.common.model.Section;
import com.pellavio.common.model.services.CountryService;
import com.pellavio.common.model.services.ECouponService;
import com.pellavio.common.model.services.IHomePhoto;
import com.pellavio.common.model.services.POSService;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.common.view.AppCompatImageViewTrapezoid;
import com.pellavio.common.view.avatarverified.RoundedImageView;
import com.pellavio.deliverynow.deliverynow.models.services.DeliveryService;
import com.pellavio.id.activity.R;
import com.pellavio.tablenow.models.services.TableNowService;
import com.pellavio.ui.functions.mainscreen.home.homecategory.HomeCateroryMainViewPresenter;
import com.pellavio.ui.functions.mainscreen.home.homecategory.newhome.IHomePresenterListener;
import com.pellavio.ui.functions.microsite.floating.FloatingViewModel;
import com.pellavio.ui.functions.section.ItemSection;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.UIUtil;

public class HomeCategoryItemViewHolder2 extends HomeCateroryMainViewPresenter.ViewHolder<HomeCategoryItemViewModel2> {
    private RoundedImageView icCategory;
    private AppCompatImageViewTrapezoid icThumbnail;
    private TextView txtCategoryName;
    private IHomePresenterListener listener;

    public HomeCategoryItemViewHolder2(View itemView, IHomePresenterListener listener) {
        super(itemView);
        this.listener = listener;
    }

    @Override
    protected void initView() {
        icThumbnail = (AppCompatImageViewTrapezoid) findViewById(R.id.ic_thumbnail);
        icCategory = (RoundedImageView) findViewById(R.id.ic_category);
        txtCategoryName = (TextView) findViewById(R.id.txt_category_name);
    }

    @Override
    public void renderData(@NonNull HomeCategoryItemViewModel2 model, int position) {
        // A null service skips both image loads, but the name, width, floating registration and
        // click handler still run.
        CountryService service = model.getData();
        if (service != null) {
            if (service.getIcon() != null) {
                // The icon is requested for size 100. An empty URL skips the load and leaves
                // whatever image the view already shows.
                String url = service.getIcon().getBestResourceURLForSize(100);
                if (!TextUtils.isEmpty(url)) {
                    ImageLoader.getInstance().load(listener.getActivity(), icCategory, url);
                }
            }
            Photo photo = null;
            // Services that offer a dedicated home photo use it, and the generic photo is the
            // fallback when that photo is null.
            if (service instanceof IHomePhoto) {
                photo = ((IHomePhoto) service).getHomePhoto();
            }
            if (photo == null) {
                photo = service.getPhoto();
            }
            if (photo != null) {
                // The thumbnail is requested at half the screen width, which is larger than the
                // roughly quarter width it is drawn at below.
                String url = photo.getBestResourceURLForSize(FUtils.getScreenWidth() / 2);
                if (!TextUtils.isEmpty(url)) {
                    ImageLoader.getInstance().load(listener.getActivity(), icThumbnail, url);
                }
            }

        }
        txtCategoryName.setText(getName(model));

        // The padding is 1.5 times 8 dp in pixels, truncated to int. If 8 dp is 24 px, the padding
        // is 36, and a 1080 px screen gives a width of 1080 / 4 - 36 = 234 px.
        int paddingItem = (int) (1.5 * FUtils.dpToPx(8));
        int widthSize = (FUtils.getScreenWidth() / 4) - paddingItem;
        // The existing layout params are changed in place rather than replaced through
        // setLayoutParams.
        icThumbnail.getLayoutParams().width = widthSize;

        // A new floating model named "category" with index 2 is built and pushed on every bind, so
        // each rebind pushes again.
        FloatingViewModel categoryFloating = new FloatingViewModel();
        categoryFloating.name = "category";
        categoryFloating.view = itemView;
        categoryFloating.index = 2;
        listener.getFloating().pushFloatButton(categoryFloating);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole view model, including its section, goes to the host.
                listener.onCategoryItem(model);
            }
        });
    }

    public String getName(HomeCategoryItemViewModel2 itemSectionViewModel) {
        ItemSection itemSection = itemSectionViewModel.getItemSection();
        CountryService data = itemSectionViewModel.getData();
        // A non-empty section name wins. Otherwise the service type decides, so a DeliveryService
        // without a section name gets the delivery text, and null or any other type falls through
        // to the final default string.
        if (itemSection != null) {
            Section section = itemSection.getData();
            if (section != null && !TextUtils.isEmpty(section.getName())) {
                return section.getName();
            }
        }
        if (data instanceof DeliveryService) {
            return FUtils.getString(R.string.txt_delivery);
        } else if (data instanceof TableNowService)
            return FUtils.getString(R.string.tn_txt_reservation);
        else if (data instanceof POSService)
            return FUtils.getString(R.string.text_self_order);
        else if (data instanceof ECouponService)
            return FUtils.getString(UIUtil.isIndoServer() ? R.string.coupon2 : R.string.coupon);
        return FUtils.getString(R.string.text_decovery);
    }

    /**
     * A null or unlisted type returns the discover drawable, and the coupon icon switches on
     * isIndoServer() the same way as the coupon label.
     */
    public int getIconResource(CountryService data) {
        if (data != null) {
            if (data instanceof DeliveryService) {
                return R.drawable.ic_home_categoty_deli;
            } else if (data instanceof TableNowService) {
                return R.drawable.ic_home_categoty_table;
            } else if (data instanceof POSService) {
                return R.drawable.ic_home_categoty_selforder;
            } else if (data instanceof ECouponService) {
                return UIUtil.isIndoServer() ? R.drawable.vc_voucher : R.drawable.ic_home_categoty_coupon;
            }
        }
        return R.drawable.ic_home_categoty_discover;
    }
}
