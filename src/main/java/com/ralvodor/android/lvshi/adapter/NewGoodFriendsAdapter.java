/*
 * Shows a list of InviteMessage friend requests as rows with an avatar, nickname, reason, time and
 * one of three status labels. getView reuses recycled rows through a ViewHolder stored as the
 * view's tag, then sets each row field from the item at that position. Taps on the accept label
 * and on the avatar go to an OnNewGoodFriendsListener registered with the setter. If no listener
 * is set, those taps do nothing. refreshData swaps in a whole new list and asks the ListView to
 * redraw.
 */
package com.ralvodor.android.lvshi.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.hyphenate.easeui.widget.GlideApp;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.bean.InviteMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NewGoodFriendsAdapter extends BaseAdapter {

    /**
     * Held by reference and read directly by getCount and getItem, so it must be non-null before
     * the ListView first asks for a count.
     */
    private List<InviteMessage> inviteMessages;
    private Context context;
    private LayoutInflater layoutInflater;

    public NewGoodFriendsAdapter(Context context, List<InviteMessage> inviteMessages) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.inviteMessages = inviteMessages;
    }

    /**
     * Stores the caller's list itself, not a copy. notifyDataSetChanged then makes the ListView
     * call getCount and getView again for the visible rows.
     */
    public void refreshData(List<InviteMessage> inviteMessages) {
        this.inviteMessages = inviteMessages;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return inviteMessages.size();
    }

    @Override
    public InviteMessage getItem(int position) {
        return inviteMessages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids are not stable across refreshData calls.
        return position;
    }

    @SuppressLint("SimpleDateFormat")
    @SuppressWarnings("deprecation")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder mHolder;
        // Inflation and view lookups happen only for new rows. A recycled row brings back the
        // holder attached to it by setTag in the branch below.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.new_good_friends_item, null);
            mHolder = new ViewHolder();

            mHolder.civ_lawyer_headpic = (ImageView) convertView.findViewById(R.id.civ_lawyer_headpic);
            mHolder.tv_lawyer_nickname = (TextView) convertView.findViewById(R.id.tv_lawyer_nickname);
            mHolder.tv_reason = (TextView) convertView.findViewById(R.id.tv_reason);
            mHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            mHolder.tv_accept = (TextView) convertView.findViewById(R.id.tv_accept);
            mHolder.tv_added = (TextView) convertView.findViewById(R.id.tv_added);
            mHolder.tv_waiting_verification = (TextView) convertView.findViewById(R.id.tv_waiting_verification);

            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        final InviteMessage inviteMessage = getItem(position);

        // A non-empty headpic is appended to the image host base and drawn as a circle, falling
        // back to the default drawable if loading fails. An empty one loads the default directly.
        // Either way a recycled row never keeps the previous row's avatar.
        if (!TextUtils.isEmpty(inviteMessage.getHeadpic())) {
            GlideApp.with(context).load("http://img.lawfirm.example/" + inviteMessage.getHeadpic()).apply(RequestOptions.bitmapTransform(new CircleCrop())).error(R.drawable.icon_default_lawyer_headpic).into(mHolder.civ_lawyer_headpic);
        } else {
            Glide.with(context).load(R.drawable.icon_default_lawyer_headpic).into(mHolder.civ_lawyer_headpic);
        }

        // Null or empty nickname and reason become "", so a reused row does not show stale text.
        mHolder.tv_lawyer_nickname.setText(!TextUtils.isEmpty(inviteMessage.getNickname()) ? inviteMessage.getNickname() : "");
        mHolder.tv_reason.setText(!TextUtils.isEmpty(inviteMessage.getReason()) ? inviteMessage.getReason() : "");

        // Only hour and minute are shown, so a timestamp at 14:05 local time reads "14:05"
        // whatever its date. A time of 0 or less leaves the field blank. A new formatter is built
        // on every bind.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
        mHolder.tv_time.setText(inviteMessage.getTime() > 0 ? simpleDateFormat.format(new Date(inviteMessage.getTime())) : "");
 
        // Exactly one of the three labels is shown for each of these four statuses, and BEAGREED
        // and AGREED look the same. Any other status leaves the labels as the recycled row last
        // had them.
        switch (inviteMessage.getStatus()) {
            case BEINVITEED:
                mHolder.tv_accept.setVisibility(View.VISIBLE);
                mHolder.tv_added.setVisibility(View.GONE);
                mHolder.tv_waiting_verification.setVisibility(View.GONE);
                break;
            case BEAGREED:
                mHolder.tv_accept.setVisibility(View.GONE);
                mHolder.tv_added.setVisibility(View.VISIBLE);
                mHolder.tv_waiting_verification.setVisibility(View.GONE);
                break;

            case BEAPPLYED:
                mHolder.tv_accept.setVisibility(View.GONE);
                mHolder.tv_added.setVisibility(View.GONE);
                mHolder.tv_waiting_verification.setVisibility(View.VISIBLE);
                break;
            case AGREED:
                mHolder.tv_accept.setVisibility(View.GONE);
                mHolder.tv_added.setVisibility(View.VISIBLE);
                mHolder.tv_waiting_verification.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // Both click listeners are set again on every bind so the captured inviteMessage and
        // position match the current row. The listener field is read at click time, so one
        // registered after binding still receives the taps.
        mHolder.tv_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onNewGoodFriendsListener != null) {
                    onNewGoodFriendsListener.acceptFriendRequest(inviteMessage.getFrom(), position);
                }
            }
        });

        mHolder.civ_lawyer_headpic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onNewGoodFriendsListener != null) {
                    onNewGoodFriendsListener.viewInviteInfo(inviteMessage.getLawyerGuid(),inviteMessage.getFrom());
                }
            }
        });

        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs only once per inflated row.
     */
    class ViewHolder {
        ImageView civ_lawyer_headpic;
        TextView tv_lawyer_nickname, tv_reason, tv_time, tv_accept, tv_added, tv_waiting_verification;
    }

    /**
     * Callbacks for row actions: accepting a request (sender plus row position) and opening the
     * inviter's details (guid plus sender).
     */
    public interface OnNewGoodFriendsListener {

        void acceptFriendRequest(String lawyer_yx_username, int position);

        void viewInviteInfo(String inviteLawyerGuid,String inviteLawyerYxUsername);

    }

    /**
     * Null until setOnNewGoodFriendsListener is called; while null, the click handlers skip the
     * callback.
     */
    private OnNewGoodFriendsListener onNewGoodFriendsListener;

    public void setOnNewGoodFriendsListener(OnNewGoodFriendsListener onNewGoodFriendsListener) {
        this.onNewGoodFriendsListener = onNewGoodFriendsListener;
    }

}
