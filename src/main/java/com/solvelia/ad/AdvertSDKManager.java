package com.solvelia.ad;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.FrameLayout;

import com.common.base.util.ServerRequest;
import com.common.base.util.ThreadUtil;

import java.util.HashMap;
import java.util.List;

/**
 * The ad SDK's entry: the host initializes it with its product id and channel, asks for the
 * adverts of a position, and reports what the user saw, clicked and downloaded. Reports run on
 * the SDK's worker threads.
 */
public class AdvertSDKManager {

	/** Told when an advert's view is ready or could not be made. */
	public interface AdvertCallback {
		void onAdvertShown(View advertView);

		void onAdvertFailed();
	}

	/** Told when the user acts on an advert shown in a web view. */
	public interface AdvertActionListener {
		void onAdvertClick(String url);
	}

	public interface OnCountdownListener {
		void onFinish();
	}

	public interface OnSkipListener {
		void onSkip();
	}

	public static class AdvertInfo implements Parcelable {
		public int id;
		public String showId;
		public String eventId;
		public int sourceId;
		public int pos;
		public String name;
		public String desc;
		public int height;
		public int width;
		public String albumIconUrl;
		public String taskId;
		public String userBenefit;
		public int adResType;
		public String picUrl;
		public String h5Url;
		public String h5Data;
		public String inmobiContextCode;
		public String inmobiShowAction;
		public String inmobiClickAction;
		public String actionIntent;
		public String linkUrl;
		public int splashTime;
		public String endTime;
		public Rect actionArea;
		public int type;
		public String showUrl;
		public String clickUrl;
		public String trackUrl;
		public String passBack;
		public String adLogoText;
		public String adSourceIconUrl;
		public String opt;
		public String videoUrl;
		public int videoDuration;
		public String videoShowUrl;
		public String videoClickUrl;
		public String videoAction;
		public HashMap videoTrackUrlMap;

		public static final Parcelable.Creator<AdvertInfo> CREATOR = new AdvertInfoCreator();

		public AdvertInfo() {
		}

		AdvertInfo(Parcel source) {
			id = source.readInt();
			showId = source.readString();
			eventId = source.readString();
			sourceId = source.readInt();
			pos = source.readInt();
			name = source.readString();
			desc = source.readString();
			height = source.readInt();
			width = source.readInt();
			albumIconUrl = source.readString();
			taskId = source.readString();
			userBenefit = source.readString();
			adResType = source.readInt();
			picUrl = source.readString();
			h5Url = source.readString();
			h5Data = source.readString();
			inmobiContextCode = source.readString();
			inmobiShowAction = source.readString();
			inmobiClickAction = source.readString();
			actionIntent = source.readString();
			linkUrl = source.readString();
			splashTime = source.readInt();
			endTime = source.readString();
			actionArea = source.readParcelable(Rect.class.getClassLoader());
			type = source.readInt();
			showUrl = source.readString();
			clickUrl = source.readString();
			trackUrl = source.readString();
			passBack = source.readString();
			adLogoText = source.readString();
			adSourceIconUrl = source.readString();
			opt = source.readString();
			videoUrl = source.readString();
			videoDuration = source.readInt();
			videoShowUrl = source.readString();
			videoClickUrl = source.readString();
			videoAction = source.readString();
			videoTrackUrlMap = source.readHashMap(HashMap.class.getClassLoader());
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(id);
			dest.writeString(showId);
			dest.writeString(eventId);
			dest.writeInt(sourceId);
			dest.writeInt(pos);
			dest.writeString(name);
			dest.writeString(desc);
			dest.writeInt(height);
			dest.writeInt(width);
			dest.writeString(albumIconUrl);
			dest.writeString(taskId);
			dest.writeString(userBenefit);
			dest.writeInt(adResType);
			dest.writeString(picUrl);
			dest.writeString(h5Url);
			dest.writeString(h5Data);
			dest.writeString(inmobiContextCode);
			dest.writeString(inmobiShowAction);
			dest.writeString(inmobiClickAction);
			dest.writeString(actionIntent);
			dest.writeString(linkUrl);
			dest.writeInt(splashTime);
			dest.writeString(endTime);
			dest.writeParcelable(actionArea, flags);
			dest.writeInt(type);
			dest.writeString(showUrl);
			dest.writeString(clickUrl);
			dest.writeString(trackUrl);
			dest.writeString(passBack);
			dest.writeString(adLogoText);
			dest.writeString(adSourceIconUrl);
			dest.writeString(opt);
			dest.writeString(videoUrl);
			dest.writeInt(videoDuration);
			dest.writeString(videoShowUrl);
			dest.writeString(videoClickUrl);
			dest.writeString(videoAction);
			dest.writeMap(videoTrackUrlMap);
		}
	}

	public static void init(Context context, int pid, String channel) {
		ServerRequest.saveProduct(context.getApplicationContext(), pid, channel);
	}

	/** The adverts of a position (its zone id); empty when the server has none. Call off the main thread. */
	public static List getAdvertInfos(Context context, String position) {
		return AdvertSubmitHelper.requestAdResponse(context, position, 0, 0);
	}

	public static void submitShowEvent(Context context, Handler handler, AdvertInfo advertInfo) {
		ThreadUtil.execute(new ShowAdTask(context, handler, advertInfo));
	}

	public static void submitClickEvent(Context context, Handler handler, AdvertInfo advertInfo) {
		ThreadUtil.execute(new AdReportTask(context, handler, advertInfo));
	}

	public static void submitStartDownloadEvent(Context context, AdvertInfo advertInfo, String packageName) {
		ThreadUtil.execute(new AdDispatchTask(context, advertInfo, packageName));
	}

	public static void submitFinishDownloadEvent(Context context, AdvertInfo advertInfo, String packageName) {
		ThreadUtil.execute(new AdTrackTask(context, advertInfo, packageName));
	}

	/** Puts the advert's source logo and text on the advert shown in parent. */
	public static void addAdvertLogoView(Context context, FrameLayout parent, AdvertInfo advertInfo) {
		AdvertSubmitHelper.renderAdLogo(context, parent, advertInfo, false, null);
	}
}
