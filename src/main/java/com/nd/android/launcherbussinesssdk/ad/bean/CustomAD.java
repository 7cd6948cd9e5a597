/*
 * Serializable plain holder for one custom ad, either filled field by field or copied from an
 * AdvertInfo record.
 */
package com.nd.android.launcherbussinesssdk.ad.bean;

import com.dian91.ad.AdvertSDKManager.AdvertInfo;

import java.io.Serializable;

/**
 * 
 * 自定义广告数据源
 */
public class CustomAD implements Serializable{

	public float mScore;
	public int mCustomSourceId;
	public int mResourceId;
	public String mTitle;
	public String mDesc;
	public String mImage;
	public String mIcon;
	public String mAction;
	public String mLinkUrl;
	public AdvertInfo mAdInfo;
	
	
	public CustomAD() {
	}
	
	public CustomAD(AdvertInfo adInfo){
		mAdInfo = adInfo;
		this.mResourceId = adInfo.id;
		this.mTitle = adInfo.name;
		// A missing rate becomes a score of 5; a present rate is parsed as a float, so "4.5" gives
		// 4.5 and non-numeric text throws NumberFormatException.
		if(adInfo.rate != null){
			this.mScore = Float.valueOf(adInfo.rate);
		}else{
			this.mScore = 5;
		}
		this.mDesc = adInfo.desc;
		this.mImage = adInfo.picUrl;
		this.mIcon = adInfo.iconUrl;
		this.mAction = "";
		this.mLinkUrl = adInfo.actionIntent;
		
		this.mCustomSourceId = adInfo.sourceId;
	}
	
}
