package more.com.nekonoirumani;

/**
 * 共通定数定義
 */
public class Common {

	//----------------------------------------------
	//! IAP定数定義
	//----------------------------------------------
	static final String IAP_ITEM_ID01							= "more.com.nekonoirumani.pid01"	;		//!< IAP Product ID01
	static final String IAP_ITEM_ID02							= "more.com.nekonoirumani.pid02"	;		//!< IAP Product ID02
	static final String IAP_ITEM_ID03							= "more.com.nekonoirumani.pid03"	;		//!< IAP Product ID03
	/**
	 * ID04 is also chosen for any item type other than 1 to 3 in requestPurchasing.
	 */
	static final String IAP_ITEM_ID04							= "more.com.nekonoirumani.pid04"	;		//!< IAP Product ID04
	/**
	 * Passed to IabHelper in onCreate, which uses it to verify purchase signatures.
	 */
	static final String INAPPPURCHACE_PIBLIC_KEY	= "YOUR_BASE64_ENCODED_PUBLIC_KEY"	;		//!< パブリックキー

	//----------------------------------------------
	//! CATS定数定義
	//----------------------------------------------
	static final String CATS_URL							= "more.com.nekonoirumani://"		;		//!< CATSスキーマ
	/**
	 * sendCATSLtv sends both tags on every call, 01 before 02.
	 */
	static final int CATS_LTV01								= 286														;		//!< LTVタグ01
	static final int CATS_LTV02								= 288														;		//!< LTVタグ02
}
