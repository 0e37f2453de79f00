/*
 * Drives a member profile screen by sending GET requests to the platform's preferred URL and
 * passing parsed replies to the View. start takes the signed-in Member from the shared
 * PlatformContext and loads the option lists; that reply starts the profile load, and a successful
 * profile load or save starts the reward-status request. Every request except the option-list call
 * carries the member's uid, sign and timestamp, and each reply is parsed as JSON and its code
 * checked before any Gson mapping. A successful save also copies the edited fields into the shared
 * Member and uploads a profile-completed event.
 */
package epd.module.Person.security.info.presenter;

import android.content.Context;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunToast;
import com.google.gson.Gson;

import epd.config.PlatformContext;
import epd.config.bean.Member;
import epd.event.bean.InfoCompleteEventEntity;
import epd.event.util.PlatformEventUtil;
import epd.module.Person.security.info.PersonSafeInfoContract;
import epd.module.Person.security.info.bean.MemberInfo;
import epd.module.Person.security.info.bean.PullDownDataBean;
import epd.module.Person.security.phone.bean.PersonSafeBindPhoneGiftBean;
import epd.utils.HttpUtil.EpdRequestClient;
import epd.utils.HttpUtil.bean.EpdRequestBean;
import epd.utils.HttpUtil.callback.EpdRequestCallback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonSafeInfoPresenter implements PersonSafeInfoContract.Presenter {

    private PersonSafeInfoContract.View mView;
    private Context mContext;
    /**
     * One Gson instance, reused to map each successful reply to its bean.
     */
    private Gson mGson;
    private PlatformContext platformContext;
    /**
     * Set only in start, so start must run before any load, update or reward call, since each of
     * them reads the member's package version, language, uid or sign from it.
     */
    private Member mMember;

    public PersonSafeInfoPresenter(Context mContext, PersonSafeInfoContract.View view) {
        this.mContext = mContext;
        this.mView = view;
        this.mGson = new Gson();
        this.platformContext = PlatformContext.getInstance();
    }

    @Override
    public void start() {
        // Reading the member here rather than in the constructor picks up whichever member
        // PlatformContext holds when the screen starts.
        mMember = platformContext.getMember();
        // Only the option lists are requested here; the profile and reward requests follow from
        // its reply, in that order.
        loadPullDataList();
    }

    @Override
    public void loadMemberInfo() {
        HashMap<String, Object> params = new HashMap<>();
        // The numeric uid is sent as a string; uid, sign and timestamp are the same trio sent by
        // the update and reward calls.
        params.put("uid", String.valueOf(mMember.getUid()));
        params.put("platform", platformContext.getArea());
        params.put("sign", mMember.getSign());
        params.put("timestamp", mMember.getTimestamp());
        params.put("fromType", platformContext.getFromType());
        params.put("version", platformContext.getVERSION());
        params.put("packageVersion", mMember.getPackageVersion());
        params.put("language", mMember.getLanguage());
        params.put("gameCode", platformContext.getGameCode());

        // The URL is the efunPlatformPreferredUrl entry plus the endpoint path; all five requests
        // in this class build it this way and use GET.
        EpdRequestClient.newCall(new EpdRequestBean.Builder()
                .url(platformContext.getPlatUrlMaps().get("efunPlatformPreferredUrl") + "memberdetails_get.shtml")
                .params(params)
                .callback(new EpdRequestCallback() {
                    @Override
                    public void onSuccess(String o) {
                        try {
                            JSONObject jsonObject = new JSONObject(o);
                            // Success here is code 1000; any other code only shows the server's
                            // message and leaves the View's member info unchanged.
                            if (jsonObject.optString("code").equals("1000")) {
                                MemberInfo memberInfo = mGson.fromJson(o, MemberInfo.class);
                                mView.setMemberInfo(memberInfo);
                                // Chained here so the reward status is requested only once a
                                // profile has loaded and been shown.
                                getRewardContent();
                            } else {
                                EfunToast.showS(mContext, jsonObject.optString("message"));
                            }
                        } catch (JSONException e) {
                            // A reply that is not JSON is only logged; the loading indicator is
                            // still cleared below.
                            e.printStackTrace();
                        }
                        // Runs after every reply, parsed or not, which on code 1000 is after
                        // getRewardContent has already called showLoading for its own request.
                        mView.stopLoading();
                    }

                    @Override
                    public void onError() {
                        mView.stopLoading();
                        EfunLogUtil.logI("返回值为null");
                    }
                }).build(), mContext, EpdRequestClient.EnumRequest.GET).execute();
    }

    @Override
    public void loadPullDataList() {
        // The indicator shown here is cleared by loadMemberInfo's reply, not by this method's
        // success path; only onError clears it directly.
        mView.showLoading();

        HashMap<String, Object> params = new HashMap<>();
        params.put("fromType", platformContext.getFromType());
        params.put("platform", platformContext.getArea());
        // Asks for the three option lists in one comma-separated call, matching the three setters
        // used on success.
        params.put("type", "area,profession,gameType");
        params.put("version", platformContext.getVERSION());
        params.put("packageVersion", mMember.getPackageVersion());
        params.put("language", mMember.getLanguage());
        params.put("gameCode", platformContext.getGameCode());

        EpdRequestClient.newCall(new EpdRequestBean.Builder()
                .url(platformContext.getPlatUrlMaps().get("efunPlatformPreferredUrl") + "area/listHotAndAllArea.shtml")
                .params(params)
                .callback(new EpdRequestCallback() {
                    @Override
                    public void onSuccess(String o) {
                        // The profile load starts on any successful reply, before the code is
                        // checked, so a failed or unparsable option list still leads to loading
                        // the member info.
                        loadMemberInfo();
                        try {
                            JSONObject jsonObject = new JSONObject(o);
                            // This endpoint reports success as e1000, not the 1000 checked by the
                            // other endpoints in this class.
                            if (jsonObject.optString("code").equals("e1000")) {
                                //读取成功
                                PullDownDataBean pullDownDataBean = mGson.fromJson(o, PullDownDataBean.class);
                                mView.setAreaList(pullDownDataBean.getData().getArea());
                                mView.setGameTypeList(pullDownDataBean.getData().getGameType());
                                mView.setJobList(pullDownDataBean.getData().getProfession());
                            } else {
                                // Nulls are passed so the View still gets all three setters when
                                // the lists could not be read.
                                mView.setAreaList(null);
                                mView.setGameTypeList(null);
                                mView.setJobList(null);
                                EfunToast.showS(mContext, jsonObject.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError() {
                        // On a transport error neither the profile nor the reward status is
                        // requested.
                        mView.stopLoading();
                        EfunLogUtil.logI("返回值为null");
                    }
                }).build(), mContext, EpdRequestClient.EnumRequest.GET).execute();
    }

    @Override
    public void updateMemberInfo(String nickName, String sex, String birthday, String area, String profession, String userGame, String address) {

        mView.showLoading();

        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", String.valueOf(mMember.getUid()));
        params.put("platform", platformContext.getArea());
        params.put("sign", mMember.getSign());
        params.put("timestamp", mMember.getTimestamp());
        params.put("language", mMember.getLanguage());
        // Fields this screen does not edit are sent as empty strings; id, idCard, phone, email,
        // line and wechat are never taken from the arguments.
        params.put("id", "");
        params.put("sex", sex);
        params.put("birthday", birthday);
        params.put("idCard", "");
        params.put("phone", "");
        params.put("email", "");
        params.put("address", address);
        params.put("area", area);
        params.put("line", "");
        params.put("wechat", "");
        params.put("profession", profession);
        params.put("favoriteGames", userGame);
        // The nickname argument is sent under the username key, and userGame under favoriteGames.
        params.put("username", nickName);

        EpdRequestClient.newCall(new EpdRequestBean.Builder()
                .url(platformContext.getPlatUrlMaps().get("efunPlatformPreferredUrl") + "memberdetails_update.shtml")
                .params(params)
                .callback(new EpdRequestCallback() {
                    @Override
                    public void onSuccess(String o) {
                        try {
                            JSONObject jsonObject = new JSONObject(o);
                            // On 1000 the reply is mapped as MemberInfo and shown, then the shared
                            // Member is updated, the event uploaded and the reward status
                            // refetched, in that order.
                            if (jsonObject.optString("code").equals("1000")) {
                                MemberInfo memberInfo = mGson.fromJson(o, MemberInfo.class);
                                mView.setMemberInfo(memberInfo);
                                updateMember(sex, nickName, area, address);
                                onInfoCompleteEvent(nickName, sex, birthday, area, profession, userGame, address);
                                getRewardContent();
                            }
                            // Unlike the profile load, the server message is shown for every JSON
                            // reply, success included.
                            EfunToast.showS(mContext, jsonObject.optString("message"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mView.stopLoading();
                    }

                    @Override
                    public void onError() {
                        mView.stopLoading();
                        EfunLogUtil.logI("返回值为null");
                    }
                }).build(), mContext, EpdRequestClient.EnumRequest.GET).execute();
    }

    @Override
    public void getRewardContent() {
        mView.showLoading();

        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", String.valueOf(mMember.getUid()));
        params.put("sign", mMember.getSign());
        params.put("timestamp", mMember.getTimestamp());
        params.put("language", mMember.getLanguage());
        params.put("platform", platformContext.getArea());
        // The category and goodsType values, and the whole parameter set, are the same as those
        // rewardGift sends; only the endpoint differs.
        params.put("category", "reward_gift");
        params.put("goodsType", "COMPINFO");
        params.put("gameCode", platformContext.getGameCode());


        EpdRequestClient.newCall(new EpdRequestBean.Builder()
                .url(platformContext.getPlatUrlMaps().get("efunPlatformPreferredUrl") + "memberdetails_phoneBindState.shtml")
                .params(params)
                .callback(new EpdRequestCallback() {
                    @Override
                    public void onSuccess(String o) {
                        // Clearing before parsing means the indicator is already hidden even if
                        // mapping or the View call throws past the catch below, which only handles
                        // JSONException.
                        mView.stopLoading();
                        try {
                            JSONObject jsonObject = new JSONObject(o);
                            // Only a 1000 reply reaches the View, and the bean is handed over
                            // whole; other codes only show the server's message.
                            if (jsonObject.optString("code").equals("1000")) {
                                PersonSafeBindPhoneGiftBean bindPhoneGiftBean = mGson.fromJson(o, PersonSafeBindPhoneGiftBean.class);
                                mView.showBindPhoneGift(bindPhoneGiftBean);
                            } else {
                                EfunToast.showS(mContext, jsonObject.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mView.stopLoading();
                    }

                    @Override
                    public void onError() {
                        mView.stopLoading();
                        EfunLogUtil.logI("返回值为null");
                    }
                }).build(), mContext, EpdRequestClient.EnumRequest.GET).execute();
    }

    @Override
    public void rewardGift() {
        mView.showLoading();
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", String.valueOf(mMember.getUid()));
        params.put("platform", platformContext.getArea());
        params.put("category", "reward_gift");
        params.put("goodsType", "COMPINFO");
        params.put("gameCode", platformContext.getGameCode());
        params.put("sign", mMember.getSign());
        params.put("timestamp", mMember.getTimestamp());
        params.put("language", mMember.getLanguage());

        EpdRequestClient.newCall(new EpdRequestBean.Builder()
                .url(platformContext.getPlatUrlMaps().get("efunPlatformPreferredUrl") + "gift_getGift.shtml")
                .params(params)
                .callback(new EpdRequestCallback() {
                    @Override
                    public void onSuccess(String o) {
                        // As in getRewardContent, the indicator is cleared both before and after
                        // parsing.
                        mView.stopLoading();
                        try {
                            JSONObject jsonObject = new JSONObject(o);
                            // The message is shown for any JSON reply; only "1000" tells the
                            // View the reward was claimed, as the phone gift's claim does.
                            EfunToast.showS(mContext, jsonObject.optString("message"));
                            if ("1000".equals(jsonObject.optString("code"))) {
                                mView.onGetReward();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mView.stopLoading();

                    }

                    @Override
                    public void onError() {
                        mView.stopLoading();
                        EfunLogUtil.logI("返回值为null");
                    }
                }).build(), mContext, EpdRequestClient.EnumRequest.GET).execute();
    }

    /**
     * Writes the saved fields into the Member held by PlatformContext, fetching it anew for each
     * setter, so later getMember calls see the new sex, username, area and address; birthday,
     * profession and games are not stored there.
     */
    public void updateMember(String sex, String nickName, String area, String address) {
        platformContext.getMember().setSex(sex);
        platformContext.getMember().setUsername(nickName);
        platformContext.getMember().setArea(area);
        platformContext.getMember().setAddress(address);
    }

    private void onInfoCompleteEvent(String nickName, String sex, String birthday, String area, String profession,
                                     String userGame, String address) {
        InfoCompleteEventEntity entity = new InfoCompleteEventEntity();
        // Base event info is filled first, then the profile fields; profession is stored as the
        // job and userGame as the favorite.
        PlatformEventUtil.fillBaseEventInfo(mContext, entity);
        entity.setNickname(nickName);
        entity.setSex(sex);
        entity.setBirthday(birthday);
        entity.setArea(area);
        entity.setJob(profession);
        entity.setFavorite(userGame);
        entity.setAddress(address);
        // Uploaded under the event name filloutPersonData, only from a save whose reply carried
        // code 1000.
        PlatformEventUtil.uploadPlatformEvent(mContext, "filloutPersonData", entity);
    }

}
