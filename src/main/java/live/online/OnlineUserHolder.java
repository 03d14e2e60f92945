package live.online;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.tyty.inst.R;

/** A row of the online-user list: the user's name and a column each for video, mic, board, hand and platform, chat and flowers. */
public class OnlineUserHolder {
    public View itemLayout;
    public TextView nameView;
    public ImageView videoView;
    public ImageView micStatusView;
    public ImageView boardPaintStatusView;
    public View statusGroup;
    public ImageView handView;
    public ImageView platformView;
    public ImageView chatStatusView;
    public TextView flowerView;
    /** Set for a teacher or assistant: the mic column mutes and unmutes the user. */
    public boolean controls;

    public View inflate(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_live_online_user, parent, false);
        itemLayout = view.findViewById(R.id.online_user_item);
        nameView = view.findViewById(R.id.online_user_name);
        videoView = view.findViewById(R.id.online_user_video);
        micStatusView = view.findViewById(R.id.online_user_mic);
        boardPaintStatusView = view.findViewById(R.id.online_user_board);
        statusGroup = view.findViewById(R.id.online_user_status);
        handView = view.findViewById(R.id.online_user_hand);
        platformView = view.findViewById(R.id.online_user_platform);
        chatStatusView = view.findViewById(R.id.online_user_chat);
        flowerView = view.findViewById(R.id.online_user_flowers);
        view.setTag(this);
        return view;
    }
}
