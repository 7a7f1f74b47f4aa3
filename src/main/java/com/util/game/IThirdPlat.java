/*
 * Defines the third-party platform hooks that the game calls. Every method here does nothing, and
 * the ones that return a value give fixed defaults, so a subclass overrides only the calls it
 * supports.
 */
package com.util.game;

import android.content.Intent;
import android.view.KeyEvent;

public class IThirdPlat
{
	public void Rank(){}
	public void Achievement(){}
	public void MoreGame(){}
	public void ShareGame(){}

	public void onExit(){}
	public void OpenGrade(){}
	public void Share(String res){}
	public void RqFacebookOn(){}
	public void CompleteAchievement(String res){}
	public void JoinRankInt(String name,int score){}
	public void JoinRankFloat(String name,float score){}
	/**
	 * The default returns an empty string rather than null, so callers can use the result without
	 * a null check.
	 */
	public String GetGPS(){
		return "";
	}
	public String GetChannelID(){
		return "";
	}
	public void SendPlayerInfo(String data){}

	public  void Login(){}

	/**
	 * The default reports 1 without showing anything; ThirdPlatImpl also returns 1 after it starts
	 * its ad request.
	 */
	public int  PopAdvertised(int idx){return 1;}

	public void popAD(int idx){}

	public void RpPictureAdv(){}
	public void CloseDownAdv(){}
	public int CheckAdvPop(){return 0;}
	/**
	 * Unless a subclass overrides this, no video ad is ever reported as ready.
	 */
	public boolean IsVideoCached(){return false;}
	public void payAk(int idx,int type,String res){}
	public void payZd(int idx,int type,String res){}
	public void payYj(int idx,int type,String res){}
	public void onkeyUp(int keyCode, KeyEvent event){}
	/**
	 * The default false is overridden to true by ThirdPlatImpl, which also supplies onExit.
	 */
	public boolean isNeedThirdExit(){return false;}
	public void ShareEx(int idx,String title,String content){}
	/** 一般还是是否进入了游戏*/
	public void EnterGame(){}

	public void PlatLogin(){}

	public void onActivityResult(int requestCode,int resultCode,Intent data){}
	public void pay(int idx,int type,String res){}

	public void onStart(){}
	public void onPause(){}
	public void onResume(){}
	public void onStop(){}
	public void onDestroy(){}
	public void onRestart(){}
	public void onNewIntent(Intent data){}
}
