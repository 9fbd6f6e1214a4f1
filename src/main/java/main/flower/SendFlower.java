/*
 * Shared constants for sending flowers: result codes, a cap of 999, action names and a cache
 * folder under PathBase.
 */
package main.flower;

import main.box.data.DRemberValue;

public class SendFlower {
	public static final int SUCCESS_FLOWERS = 1;
	public static final int MAX_FLOWER = 999;
	public static final int FAIL_FLOWERS = -909;
	public static final String FLOWERS_PASS = "orgflw";
	public static final String FLOWERACTION = "game_flower_by_me";
	public static final String GAMEALLFLOWERACTION = "game_have_flowers";
	public static final String COIN_BUY_FLOWERS = "rainbow_buy_flower";
	public static boolean isOpenAllgame=false;
	/**
	 * Fixed when SendFlower is first loaded, so it contains the per-game segment only if BoxInit
	 * ran before that.
	 */
	public static final String CachePath=DRemberValue.PathBase+"flower/";
	
	public static final int SUCCESS = 1;

}
