/*
 * Holds project-wide boolean switches for the build environment, in-app purchase, optional
 * libraries, license checking, test keys and SDK and HTTPS use. Each is a public static final
 * boolean with a literal initializer, so it is a compile-time constant. The compiler inlines its
 * value into every class that reads it, and it can drop code guarded by a false flag. Changing a
 * value therefore means recompiling the classes that read it, not only this one.
 */
package com.Drabeto.include;

public class Definition {

/**********************************************************************************
----------------------------- プロジェクト設定 -----------------------------
**********************************************************************************/

	// 環境判別
	public static final boolean _FANCY_DEVELOP_VERSION = true;							///< 製品版は「false」	
	public static final boolean _FANCY_INAPPPURCHASE = true;							///< ゲーム内課金
	
	// GameCenterライブラリ
	public static final boolean _FANCY_GAMECENTER = false;								///< GameCenterに対応する場合はtrue

	// 各種ライブラリ
	public static final boolean _FANCY_CRIWARE = true;									///< CRIWAREを使用する場合はtrueに設定
	public static final boolean _FANCY_FMOD = false;										///< FMODを使用する場合はtrueに設定
	public static final boolean _FANCY_PHYSICS = true;									///< 物理演算を使用する場合はtrueに設定
	public static final boolean _FANCY_FANCY_UI = false;									///< FancyUIを使用する場合はtrueに設定
	public static final boolean _FANCY_FAIRY_UI = true;									///< PjFairyUIを使用する場合はtrueに設定
	public static final boolean _FANCY_LUACONF = true;									///< Luaと連携する場合はtrueに設定

	// Googleライセンスチェック
	public static final boolean _FANCY_VERIFY = true;									///< 公式版

	// 非公式版 顧客対応用フラグ
	public static final boolean _FANCY_UNOFFICIAL = false;

	// テスト用
	public static final boolean _FANCY_USERKEY = true;
	
	// SDK対応
	public static final boolean _FANCY_USE_SDK = true;									///< SDK化する場合はtrue
	public static final boolean _FANCY_USE_SSL = true;									///< HTTPS通信判定

    public static final boolean TPS_SDK = true;
}
