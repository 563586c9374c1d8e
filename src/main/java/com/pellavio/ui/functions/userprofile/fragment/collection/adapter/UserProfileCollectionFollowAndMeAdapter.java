/*
 * Binds a list of collections into rows of a NetworkViewStateAdapter in one of two modes. With
 * isMeType true, the default, a lock marks private collections and the remove button stays hidden.
 * With isMeType false there is no lock, and only the current user sees a remove button. Clicks on
 * a row and on its remove button go back to the ICollectionListener with the row's layout
 * position. The same listener supplies the plural text for the place count. The adapter keeps the
 * caller's list reference, not a copy.
 */
package com.pellavio.ui.functions.userprofile.fragment.collection.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.common.model.CollectionItem;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.id.activity.R;
import com.pellavio.ui.base.NetworkViewStateAdapter;
import com.pellavio.ui.functions.userprofile.fragment.collection.ICollectionListener;
import com.pellavio.utils.UIUtil;

import java.util.List;

public class UserProfileCollectionFollowAndMeAdapter extends NetworkViewStateAdapter {

    private boolean isMeType;
    private Context context;
    private List<CollectionItem>  collectionItems;
    private boolean isCurentUser;
    private LayoutInflater inflater;
    ICollectionListener onCollectionListener;


    public UserProfileCollectionFollowAndMeAdapter(Context context, List<CollectionItem> collectionItems, boolean isCurentUser, ICollectionListener onCollectionListener, INetWorkViewStateListener iNetWorkViewStateListener) {
        super(context, iNetWorkViewStateListener);

        // This defaults to the own-collections mode, so a screen showing followed collections must
        // call setIsMeType(false). Rows that are already bound keep their visibility until they
        // are bound again.
        isMeType = true;
        this.context = context;
        this.collectionItems = collectionItems;
        this.isCurentUser = isCurentUser;
        this.onCollectionListener = onCollectionListener;
        inflater = LayoutInflater.from(context);
    }

    public void setIsMeType(boolean isMeType) {
        this.isMeType = isMeType;
    }

    @Override
    public int itemCount() {
        // Counts only the data rows, and the list must be non-null.
        return collectionItems.size();
    }

    @Override
    protected int getOtherItemViewType(int i) {
        // Every data row uses one view type, so createOtherViewHolder never needs its type
        // argument.
        return 0;
    }

    @Override
    protected NetworkViewStateAdapter.ViewHolder createOtherViewHolder(ViewGroup viewGroup, LayoutInflater layoutInflater, int i) {
        // Inflates with the adapter's own inflater rather than the one passed in. Passing
        // attachToRoot as false leaves attaching the row to the parent list.
        View view = inflater.inflate(R.layout.profile_collection_item, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view,onCollectionListener);
        return viewHolder;
    }

    @Override
    protected void onBindOtherViewHolder(NetworkViewStateAdapter.ViewHolder viewHolder, int i, int i1) {
        ViewHolder holder = (ViewHolder) viewHolder;
        CollectionItem collectionItem = collectionItems.get(i);
        // Without a user, the creator text is left as it was.
        if(collectionItem.getUser() != null) {
            UIUtil.boldTextSecond(holder.pTextUserName,
                    context.getString(R.string.text_collection_create_by).toLowerCase(),
                    collectionItem.getUser().getDisplayName());
        }
        // An id of "-1" gets a fixed drawable and no remove button, and its photo is never read.
        // Every other item must have a non-null photo, or the call below throws.
        if ("-1".equals(collectionItem.getId())) {
            holder.avatar.setImageResource(R.drawable.ic_created_place);
            holder.btnRemove.setVisibility(View.GONE);
        } else {
            ImageLoader.getInstance().load(holder.avatar.getContext(), holder.avatar, collectionItem.getPhoto().getPath(200));
            if(isMeType) {
                String type = collectionItem.getType();
                // The lock appears only when the type equals "private" exactly; a null, empty or
                // any other type hides it.
                if(!TextUtils.isEmpty(type) && "private".equals(type))
                    holder.imgLock.setVisibility(View.VISIBLE);
                else
                    holder.imgLock.setVisibility(View.GONE);
                // The remove button is never shown in own-collections mode.
                holder.btnRemove.setVisibility(View.GONE);
            } else {
                holder.imgLock.setVisibility(View.GONE);
                // Only the current user can remove collections they follow
                if(!isCurentUser)
                    holder.btnRemove.setVisibility(View.GONE);
                else
                    holder.btnRemove.setVisibility(View.VISIBLE);
            }
        }

        // For example, a count of 3 shows "3 " followed by the text the listener returns for
        // R.plurals.TEXT_PLACE and 3. The listener must be non-null, or this throws on every bind.
        int count = collectionItem.getTotalChildItem();
        String quan = onCollectionListener.getQuantityString(R.plurals.TEXT_PLACE, count);
        holder.resAddress.setText(count + " "+ quan);
        holder.resName.setText(collectionItem.getName());
    }

    static class ViewHolder extends NetworkViewStateAdapter.ViewHolder
            implements View.OnClickListener {

        /**
         * Set once per holder, so every row created by this adapter reports to the same listener.
         */
        private final ICollectionListener onCollectionListener;
        ImageView avatar;
        TextView resName;
        TextView resAddress;
        View btnRemove;
        ImageView imgLock;
        TextView pTextUserName;

        public ViewHolder(View view, ICollectionListener onCollectionListener) {
            super(view);
            this.onCollectionListener = onCollectionListener;
            avatar = findId(view, R.id.imgResImage);
            resName = findId(view, R.id.resName);
            resAddress = findId(view, R.id.resAddress);
            btnRemove = findId(view, R.id.btnRemove);
            imgLock = findId(view, R.id.imgLock);
            pTextUserName = findId(view, R.id.text_user_name);

            // One listener object handles both the remove button and the whole row, and onClick
            // tells them apart by view id.
            btnRemove.setOnClickListener(this);
            view.setOnClickListener(this);
        }

        /**
         * The cast is unchecked, so a wrong field type fails only when the result is assigned.
         */
        private <V> V findId(View view, int id) {
            return (V) view.findViewById(id);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnRemove:
                    // A remove click is reported as onSubscribe with false for the row's current
                    // layout position.
                    onCollectionListener.onSubscribe(getLayoutPosition(), false);
                    break;
                // Any other click, including one on the row root, opens the collection at that
                // position.
                default:
                    onCollectionListener.onOpenCollection(getLayoutPosition());
            }
        }
    }
}
