/*
 * Drives the pet's on-screen animations from static state that every method shares. The
 * constructor records the canvas and variant and loads the sprite sheet for the starting stage. It
 * then overwrites the built-in layout tables with bytes read from four resource files. Each
 * activity is a pair: a start or reset method primes tick, frame and its own vars, flags or states
 * slots, and an animate method, called once per frame, draws one step and advances the counters.
 * Every animation reuses frame and tick, so only one should run at a time, and its start or reset
 * must come first. Stages from 1 upward index the character tables at stage - 1, with variant as
 * the second index.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

public final class EggAnimator {
	/**
	 * Set by each constructor call. drawTitle takes the screen size from it, and animateEvolve
	 * queues repaints on it.
	 */
	public static TamagotchiCanvas2 canvas;
	/**
	 * Growth stage. 0 is the egg, drawn from positions and frames. Higher stages index
	 * characterFrames and characterOffsets at stage - 1, so the stage must stay within 1 to 11
	 * wherever those tables are read.
	 */
	public static int stage;
	/**
	 * Pose index shared by all animations. Most flip it between 0 and 1, animateCycle runs it from
	 * 0 to 3 and animatePlaySequence sets it to 0, 1 or 2. drawTitle only ever increments it and
	 * masks it with & 3 when reading.
	 */
	public static int frame;
	/**
	 * Calls spent in the current pose. Most animations switch pose once it reaches 6, which gives
	 * 7 calls per pose; start methods set it to 6 so that the very first call switches straight
	 * away.
	 */
	public static int tick;
	/**
	 * Second index into characterFrames and characterOffsets, which hold two entries per stage, so
	 * only 0 and 1 fit there. In positions and frames it picks row variant for the egg and row 2 +
	 * variant for drawStillFrame.
	 */
	public static int variant;
	/**
	 * Sheet for the current stage, replaced by loadSprite. The positions, frames and
	 * characterFrames rectangles are cut from it, except positions[4], which drawTitle cuts from
	 * the icon sheet.
	 */
	public static Image sprite;

	/**
	 * Rows 0 and 1 hold three x,y pairs for the egg of each variant: pairs 0 and 1 for the idle
	 * wobble and pair 2 for hatching. Rows 2 and 3 hold a base x,y followed by two overlay pairs
	 * for drawStillFrame. Row 4 is the rectangle of the blinking title icon. The constructor
	 * overwrites all of these from /3.bin.
	 */
	public static int[][] positions = {
		{ 57, 67, 57, 68, 57, 63 },
		{ 54, 61, 52, 63, 50, 59 },
		{ 64, 58, 38, 63, 39, 62 },
		{ 64, 59, 32, 59, 38, 59 },
		{ 32, 175, 26, 9 }
	};

	/**
	 * Rectangles that match positions. Rows 0 and 1 give egg frames 0 to 2 per variant, and
	 * drawTitle also draws from row 1. Rows 2 and 3 give drawStillFrame's base at index 0 and its
	 * overlays at 1 and 2. The contents are replaced from /4.bin, and each inner array keeps its
	 * own length.
	 */
	public static int[][][] frames = {
		{
			{ 0, 0, 15, 19 },
			{ 15, 0, 15, 18 },
			{ 30, 0, 15, 23 }
		},
		{
			{ 0, 23, 20, 22, 10, 22 },
			{ 20, 23, 24, 20, 12, 19 },
			{ 44, 23, 30, 28, 14, 28 }
		},
		{
			{ 44, 0, 28, 28 },
			{ 0, 0, 22, 29 },
			{ 22, 0, 22, 29 }
		},
		{
			{ 52, 28, 28, 28 },
			{ 0, 28, 28, 28 },
			{ 28, 28, 24, 28 }
		}
	};

	/**
	 * Indexed [stage - 1][variant][pose]: eleven stages, two variants and 23 poses of four values
	 * each, handed whole to the draw helpers. Poses 0 to 3 serve idle movement, 4 and 5 the food
	 * reaction, 10 and 11 the happy animation, 12 to 14 play, 15 and 16 feeding, 17 and 18 sleep,
	 * and 19 and 20 the poop sequence. Replaced from /5.bin.
	 */
	public static int[][][][] characterFrames = {
		{
			{
				{ 0, 0, 15, 6 },
				{ 17, 0, 13, 12 },
				{ 0, 0, 0, 0 },
				{ 0, 0, 0, 0 },
				{ 30, 0, 13, 12 },
				{ 43, 0, 13, 12 },
				{ 30, 0, 13, 12 },
				{ 43, 0, 13, 12 },
				{ 56, 0, 13, 12 },
				{ 17, 0, 13, 12 },

				{ 0, 0, 15, 6 },
				{ 17, 0, 13, 12 },
				{ 0, 0, 15, 6 },
				{ 69, 0, 13, 12 },
				{ 0, 0, 0, 0 },
				{ 0, 0, 15, 6 },
				{ 82, 0, 12, 12 },
				{ 0, 6, 17, 6 },
				{ 0, 6, 17, 6 },
				{ 0, 6, 17, 6 },
				{ 17, 0, 13, 12 },
				{ 0, 0, 15, 6 },
				{ 0, 6, 17, 6 },

			},
			{
				{ 0, 12, 16, 6 },
				{ 16, 12, 12, 12 },
				{ 0, 12, 0, 0 },
				{ 0, 12, 0, 0 },
				{ 28, 12, 12, 12 },
				{ 40, 12, 12, 12 },
				{ 28, 12, 12, 12 },
				{ 40, 12, 12, 12 },
				{ 16, 12, 12, 12 },
				{ 52, 12, 12, 12 },

				{ 0, 12, 16, 6 },
				{ 52, 12, 12, 12 },
				{ 0, 12, 16, 6 },
				{ 76, 12, 16, 14 },
				{ 0, 12, 0, 0 },
				{ 0, 12, 16, 6 },
				{ 64, 12, 12, 14 },
				{ 0, 18, 16, 6 },
				{ 0, 18, 16, 6 },
				{ 0, 18, 16, 6 },
				{ 52, 12, 12, 12 },
				{ 0, 12, 16, 6 },
				{ 0, 18, 16, 6 }
			}
		},
		{
			{
				{ 0, 0, 22, 19 },
				{ 22, 0, 21, 17 },
				{ 0, 0, 0, 0 },
				{ 0, 0, 0, 0 },
				{ 43, 0, 22, 17 },
				{ 65, 0, 22, 17 },
				{ 0, 19, 22, 17 },
				{ 22, 19, 22, 17 },
				{ 0, 0, 22, 19 },
				{ 22, 0, 21, 17 },
				{ 22, 0, 21, 17 },
				{ 44, 17, 21, 19 },
				{ 65, 17, 22, 19 },
				{ 0, 36, 21, 20 },
				{ 21, 36, 21, 20 },
				{ 0, 19, 22, 17 },
				{ 0, 36, 21, 20 },
				{ 42, 36, 22, 17 },
				{ 64, 36, 22, 19 },
				{ 42, 36, 22, 17 },
				{ 44, 17, 21, 19 },
				{ 42, 36, 22, 17 },
				{ 64, 36, 22, 19 }
			},
			{
				{ 60, 78, 20, 16 },
				{ 0, 56, 20, 18 },
				{ 0, 56, 0, 0 },
				{ 0, 56, 0, 0 },
				{ 20, 56, 20, 18 },
				{ 40, 56, 20, 18 },
				{ 0, 74, 20, 18 },
				{ 20, 74, 20, 18 },
				{ 0, 56, 20, 18 },
				{ 100, 78, 20, 18 },
				{ 60, 78, 20, 16 },
				{ 60, 56, 20, 22 },
				{ 40, 74, 20, 18 },
				{ 80, 56, 20, 22 },
				{ 100, 56, 20, 22 },
				{ 0, 74, 20, 18 },
				{ 80, 56, 20, 22 },
				{ 80, 78, 20, 16 },
				{ 40, 74, 20, 18 },
				{ 80, 78, 20, 16 },
				{ 60, 56, 20, 22 },
				{ 80, 78, 20, 16 },
				{ 40, 74, 20, 18 }
			}
		},
		{
			{
				{ 0, 0, 24, 21 },
				{ 24, 0, 25, 22 },
				{ 0, 0, 0, 0 },
				{ 0, 0, 0, 0 },
				{ 0, 22, 21, 21 },
				{ 21, 22, 21, 21 },
				{ 49, 0, 19, 22 },
				{ 68, 0, 19, 22 },
				{ 0, 0, 24, 21 },
				{ 24, 0, 25, 22 },
				{ 42, 22, 28, 21 },
				{ 70, 22, 28, 21 },
				{ 87, 0, 25, 21 },
				{ 112, 0, 25, 21 },
				{ 0, 0, 0, 0 },
				{ 49, 0, 19, 22 },
				{ 137, 0, 17, 23 },
				{ 98, 21, 28, 23 },
				{ 126, 23, 28, 23 },
				{ 87, 0, 25, 21 },
				{ 70, 22, 28, 21 },
				{ 87, 0, 25, 21 },
				{ 112, 0, 25, 21 }
			},
			{
				{ 0, 46, 24, 22 },
				{ 24, 46, 24, 22 },
				{ 0, 46, 0, 0 },
				{ 0, 46, 0, 0 },
				{ 48, 46, 24, 22 },
				{ 72, 46, 24, 22 },
				{ 0, 68, 20, 22 },
				{ 20, 68, 20, 22 },
				{ 40, 68, 20, 22 },
				{ 60, 68, 20, 22 },
				{ 0, 46, 24, 22 },
				{ 24, 116, 28, 28 },
				{ 80, 90, 24, 22 },
				{ 72, 116, 24, 28 },
				{ 0, 46, 0, 0 },
				{ 0, 68, 20, 22 },
				{ 52, 116, 20, 28 },
				{ 0, 90, 30, 26 },
				{ 30, 90, 30, 26 },
				{ 60, 90, 20, 22 },
				{ 0, 116, 24, 28 },
				{ 80, 90, 24, 22 },
				{ 80, 68, 24, 22 }
			}
		},
		{
			{
				{ 0, 0, 24, 17 },
				{ 24, 0, 24, 17 },
				{ 0, 17, 24, 17 },
				{ 24, 17, 24, 17 },
				{ 48, 0, 24, 17 },
				{ 48, 17, 24, 17 },
				{ 48, 0, 24, 17 },
				{ 48, 17, 24, 17 },
				{ 24, 0, 24, 17 },

				{ 24, 17, 24, 17 },
				{ 24, 0, 24, 17 },
				{ 0, 34, 24, 19 },
				{ 48, 0, 24, 17 },
				{ 24, 34, 24, 18 },

				{ 0, 0, 0, 0 },
				{ 24, 0, 24, 17 },
				{ 0, 34, 24, 19 },
				{ 48, 17, 24, 17 },
				{ 48, 34, 24, 18 },
				{ 48, 0, 24, 17 },
				{ 0, 34, 24, 19 },
				{ 48, 0, 24, 17 },
				{ 24, 34, 24, 18 }
			},
			{
				{ 0, 53, 26, 22 },
				{ 0, 75, 26, 20 },
				{ 26, 53, 26, 22 },
				{ 26, 75, 26, 20 },
				{ 52, 53, 26, 22 },
				{ 78, 53, 26, 22 },
				{ 0, 53, 26, 22 },
				{ 26, 53, 26, 22 },
				{ 0, 95, 26, 22 },

				{ 26, 95, 26, 22 },
				{ 26, 95, 26, 22 },
				{ 52, 95, 26, 20 },
				{ 52, 53, 26, 22 },
				{ 52, 75, 26, 20 },
				{ 0, 53, 0, 0 },
				{ 0, 75, 26, 20 },
				{ 78, 95, 26, 22 },
				{ 78, 75, 26, 20 },
				{ 78, 53, 26, 22 },
				{ 52, 53, 26, 22 },
				{ 52, 95, 26, 20 },
				{ 52, 53, 26, 22 },
				{ 52, 75, 26, 20 }
			}
		},
		{
			{
				{ 0, 0, 23, 28 },
				{ 23, 0, 23, 28 },
				{ 0, 0, 0, 0 },
				{ 0, 0, 0, 0 },
				{ 46, 28, 23, 28 },
				{ 69, 28, 23, 28 },
				{ 23, 28, 23, 28 },
				{ 0, 28, 23, 28 },
				{ 46, 0, 23, 28 },
				{ 69, 0, 23, 28 },

				{ 0, 0, 23, 28 },
				{ 69, 28, 23, 28 },
				{ 46, 28, 23, 28 },
				{ 69, 28, 23, 28 },
				{ 0, 0, 0, 0 },

				{ 0, 0, 23, 28 },
				{ 0, 56, 23, 29 },
				{ 23, 56, 28, 28 },
				{ 51, 56, 28, 28 },
				{ 46, 28, 23, 28 },
				{ 0, 56, 23, 29 },
				{ 46, 28, 23, 28 },
				{ 69, 28, 23, 28 }
			},
			{
				{ 0, 115, 30, 30 },
				{ 30, 115, 30, 30 },
				{ 0, 85, 30, 30 },
				{ 30, 85, 30, 30 },
				{ 90, 85, 30, 30 },
				{ 90, 115, 30, 30 },
				{ 30, 115, 30, 30 },
				{ 30, 85, 30, 30 },
				{ 60, 85, 30, 30 },

				{ 60, 115, 30, 30 },
				{ 60, 85, 30, 30 },
				{ 150, 85, 26, 30 },
				{ 120, 85, 30, 30 },
				{ 150, 85, 26, 30 },
				{ 0, 85, 0, 0 },

				{ 150, 85, 26, 30 },
				{ 150, 115, 28, 30 },
				{ 176, 85, 30, 32 },
				{ 178, 117, 30, 32 },
				{ 120, 85, 30, 30 },
				{ 150, 85, 26, 30 },
				{ 120, 85, 30, 30 },
				{ 120, 115, 30, 30 }
			}
		},
		{
			{
				{ 0, 0, 25, 30 },
				{ 0, 30, 25, 30 },
				{ 0, 0, 0, 0 },
				{ 0, 0, 0, 0 },
				{ 50, 0, 25, 30 },
				{ 50, 30, 25, 30 },
				{ 128, 0, 25, 30 },

				{ 128, 30, 25, 30 },
				{ 0, 0, 25, 30 },
				{ 0, 30, 25, 30 },
				{ 75, 31, 25, 30 },
				{ 75, 0, 25, 31 },
				{ 75, 31, 25, 30 },
				{ 75, 31, 25, 30 },

				{ 0, 0, 0, 0 },
				{ 75, 31, 25, 30 },

				{ 75, 0, 25, 31 },
				{ 100, 0, 28, 29 },
				{ 100, 30, 28, 29 },
				{ 75, 31, 25, 30 },
				{ 75, 0, 25, 31 },
				{ 50, 0, 25, 30 },
				{ 50, 30, 25, 30 }
			},
			{
				{ 0, 61, 26, 30 },
				{ 26, 61, 26, 30 },
				{ 0, 61, 0, 0 },
				{ 0, 61, 0, 0 },

				{ 78, 61, 26, 30 },
				{ 48, 91, 26, 30 },
				{ 24, 91, 24, 30 },
				{ 0, 91, 24, 30 },
				{ 0, 61, 26, 30 },

				{ 52, 61, 26, 30 },
				{ 0, 61, 26, 30 },
				{ 74, 91, 28, 28 },
				{ 78, 61, 26, 30 },
				{ 48, 91, 26, 30 },
				{ 0, 61, 0, 0 },

				{ 24, 91, 24, 30 },
				{ 0, 121, 24, 30 },
				{ 52, 121, 30, 32 },
				{ 52, 121, 30, 32 },

				{ 26, 121, 26, 30 },
				{ 0, 121, 26, 30 },
				{ 78, 61, 26, 30 },
				{ 82, 119, 26, 30 }
			}
		},
		{
			{
				{ 0, 0, 29, 30 },
				{ 29, 0, 29, 30 },
				{ 0, 30, 29, 30 },
				{ 29, 30, 29, 30 },
				{ 58, 0, 26, 29 },
				{ 58, 29, 26, 29 },
				{ 84, 0, 26, 29 },
				{ 84, 29, 26, 29 },
				{ 0, 0, 29, 30 },
				{ 0, 30, 29, 30 },

				{ 0, 30, 29, 30 },
				{ 110, 0, 29, 30 },
				{ 110, 30, 29, 30 },
				{ 0, 60, 29, 30 },

				{ 0, 0, 0, 0 },
				{ 84, 0, 26, 29 },
				{ 29, 60, 26, 30 },
				{ 55, 59, 28, 26 },
				{ 83, 59, 28, 26 },
				{ 84, 0, 26, 29 },
				{ 110, 0, 29, 30 },
				{ 111, 60, 29, 30 },
				{ 0, 60, 29, 30 }

			},
			{
				{ 0, 90, 24, 28 },
				{ 24, 90, 24, 28 },
				{ 0, 118, 24, 28 },
				{ 24, 118, 24, 28 },
				{ 48, 90, 26, 28 },
				{ 48, 118, 26, 28 },
				{ 74, 90, 26, 28 },
				{ 74, 118, 26, 28 },
				{ 0, 90, 24, 28 },
				{ 0, 118, 24, 28 },

				{ 74, 90, 26, 28 },
				{ 100, 90, 30, 24 },
				{ 48, 90, 26, 28 },
				{ 130, 90, 26, 28 },

				{ 0, 90, 0, 0 },
				{ 128, 118, 26, 28 },
				{ 100, 114, 28, 26 },
				{ 156, 90, 30, 30 },
				{ 154, 120, 30, 30 },
				{ 48, 90, 26, 28 },
				{ 100, 90, 30, 24 },
				{ 48, 90, 26, 28 },
				{ 130, 90, 26, 28 }
			}
		},
		{
			{
				{ 0, 0, 28, 28 },
				{ 28, 0, 28, 29 },
				{ 0, 28, 28, 28 },
				{ 28, 29, 28, 29 },
				{ 82, 0, 28, 28 },
				{ 82, 28, 28, 28 },
				{ 0, 0, 28, 28 },
				{ 0, 28, 28, 28 },
				{ 56, 0, 26, 28 },
				{ 56, 28, 26, 28 },

				{ 0, 0, 28, 28 },
				{ 110, 0, 28, 29 },
				{ 82, 0, 28, 28 },
				{ 138, 28, 28, 29 },
				{ 0, 0, 0, 0 },
				{ 0, 0, 28, 28 },
				{ 110, 0, 28, 29 },
				{ 110, 29, 28, 28 },
				{ 138, 0, 28, 28 },
				{ 82, 0, 28, 28 },
				{ 110, 0, 28, 29 },
				{ 82, 0, 28, 28 },
				{ 138, 28, 28, 29 }
			},
			{
				{ 0, 58, 28, 28 },
				{ 28, 58, 28, 28 },
				{ 0, 86, 28, 28 },
				{ 28, 86, 28, 28 },
				{ 80, 58, 28, 28 },
				{ 80, 86, 26, 28 },
				{ 28, 58, 28, 28 },
				{ 28, 86, 28, 28 },
				{ 56, 58, 24, 28 },
				{ 56, 86, 24, 28 },

				{ 28, 58, 28, 28 },
				{ 106, 86, 30, 26 },
				{ 80, 58, 28, 28 },
				{ 136, 58, 28, 28 },
				{ 0, 58, 0, 0 },
				{ 28, 58, 28, 28 },
				{ 108, 58, 28, 28 },
				{ 136, 86, 32, 30 },
				{ 164, 58, 30, 30 },
				{ 80, 58, 28, 28 },
				{ 108, 58, 28, 28 },
				{ 80, 58, 28, 28 },
				{ 136, 58, 28, 28 }
			}
		},
		{
			{
				{ 0, 0, 27, 26 },
				{ 27, 0, 33, 26 },
				{ 0, 26, 27, 26 },
				{ 27, 26, 33, 26 },
				{ 60, 0, 27, 26 },
				{ 60, 26, 26, 26 },
				{ 0, 0, 27, 26 },
				{ 0, 26, 27, 26 },
				{ 87, 0, 26, 28 },
				{ 86, 28, 26, 28 },

				{ 0, 0, 27, 26 },
				{ 113, 0, 32, 26 },
				{ 112, 26, 26, 28 },
				{ 112, 26, 26, 28 },
				{ 0, 0, 0, 0 },
				{ 0, 0, 27, 26 },
				{ 113, 0, 32, 26 },
				{ 112, 26, 26, 28 },
				{ 112, 26, 26, 28 },
				{ 112, 26, 26, 28 },
				{ 113, 0, 32, 26 },
				{ 112, 26, 26, 28 },
				{ 138, 26, 26, 28 }
			},
			{
				{ 0, 56, 28, 28 },
				{ 28, 56, 32, 28 },
				{ 0, 84, 28, 28 },
				{ 28, 84, 32, 28 },
				{ 60, 56, 28, 28 },
				{ 60, 84, 26, 28 },
				{ 114, 84, 32, 28 },
				{ 114, 56, 32, 28 },
				{ 88, 56, 26, 28 },
				{ 86, 84, 28, 28 },
				{ 146, 56, 28, 28 },
				{ 146, 84, 32, 28 },
				{ 174, 56, 28, 28 },
				{ 174, 56, 28, 28 },
				{ 0, 56, 0, 0 },
				{ 178, 84, 28, 28 },
				{ 146, 84, 32, 28 },
				{ 206, 84, 26, 28 },
				{ 202, 56, 28, 28 },
				{ 230, 56, 32, 28 },
				{ 146, 84, 32, 28 },
				{ 174, 56, 28, 28 },
				{ 206, 84, 26, 28 },
			}
		},
		{
			{
				{ 0, 0, 27, 28 },
				{ 0, 28, 27, 28 },
				{ 0, 0, 0, 0 },
				{ 0, 0, 0, 0 },
				{ 27, 0, 27, 28 },
				{ 27, 28, 27, 28 },
				{ 0, 28, 27, 28 },
				{ 81, 0, 27, 28 },
				{ 54, 0, 27, 28 },

				{ 54, 28, 27, 28 },
				{ 54, 0, 27, 28 },
				{ 54, 28, 27, 28 },
				{ 27, 0, 27, 28 },
				{ 27, 28, 27, 28 },
				{ 0, 0, 0, 0 },

				{ 0, 0, 27, 28 },
				{ 54, 0, 27, 28 },
				{ 108, 0, 28, 29 },
				{ 108, 29, 28, 29 },
				{ 27, 0, 27, 28 },
				{ 54, 0, 27, 28 },
				{ 27, 0, 27, 28 },
				{ 81, 28, 27, 28 }
			},
			{
				{ 0, 58, 30, 30 },
				{ 30, 58, 30, 30 },
				{ 0, 58, 0, 0 },
				{ 0, 58, 0, 0 },
				{ 0, 88, 30, 30 },
				{ 30, 88, 30, 30 },
				{ 0, 58, 30, 30 },
				{ 60, 88, 30, 30 },
				{ 60, 58, 30, 30 },
				{ 90, 58, 30, 30 },

				{ 0, 58, 30, 30 },
				{ 60, 88, 30, 30 },
				{ 90, 88, 30, 30 },
				{ 0, 118, 28, 30 },

				{ 0, 58, 0, 0 },
				{ 30, 58, 30, 30 },
				{ 60, 58, 30, 30 },
				{ 28, 118, 30, 32 },
				{ 58, 118, 30, 32 },
				{ 0, 88, 30, 30 },
				{ 60, 58, 30, 30 },
				{ 90, 88, 30, 30 },
				{ 88, 118, 30, 30 }
			}
		},
		{
			{
				{ 0, 0, 29, 30 },
				{ 29, 0, 29, 28 },
				{ 0, 30, 29, 30 },
				{ 29, 28, 29, 28 },
				{ 58, 0, 29, 30 },
				{ 58, 30, 29, 30 },
				{ 0, 0, 29, 30 },
				{ 0, 31, 29, 29 },
				{ 87, 0, 28, 29 },
				{ 87, 29, 28, 29 },

				{ 87, 0, 28, 29 },
				{ 87, 29, 28, 29 },
				{ 58, 0, 29, 30 },
				{ 115, 0, 29, 28 },
				{ 0, 0, 0, 0 },
				{ 0, 0, 29, 30 },

				{ 174, 0, 25, 29 },
				{ 144, 0, 29, 30 },
				{ 144, 30, 29, 30 },

				{ 58, 0, 29, 30 },
				{ 87, 29, 28, 29 },
				{ 115, 0, 29, 28 },
				{ 115, 28, 29, 28 }
			},
			{
				{ 0, 60, 28, 30 },
				{ 28, 60, 28, 28 },
				{ 0, 90, 28, 30 },
				{ 28, 88, 28, 28 },
				{ 56, 60, 28, 30 },
				{ 56, 90, 28, 30 },
				{ 0, 90, 28, 30 },
				{ 0, 60, 28, 30 },
				{ 84, 60, 30, 30 },
				{ 84, 90, 30, 30 },

				{ 84, 60, 30, 30 },
				{ 84, 90, 30, 30 },
				{ 56, 60, 28, 30 },
				{ 28, 88, 28, 28 },
				{ 0, 60, 0, 0 },
				{ 0, 90, 28, 30 },
				{ 114, 60, 32, 30 },
				{ 114, 90, 30, 32 },
				{ 146, 60, 30, 32 },
				{ 56, 60, 28, 30 },
				{ 84, 60, 30, 30 },
				{ 56, 60, 28, 30 },
				{ 28, 88, 28, 28 }
			}
		}
	};

	/**
	 * Holds 77 ints per stage and variant. Index 0 is a step size, and the idle walks move x by
	 * twice it per tick period. 1 to 16 place the feeding effects. 17 to 24 are x,y pairs for
	 * poses 0 to 3 and also bound the walks. 25 to 28 place the food reaction, 37 to 42 the happy
	 * poses, 43 to 52 the play poses and their icons, 53 to 56 feeding, 61 to 68 poop and 69 to 76
	 * sleep. Replaced from /6.bin.
	 */
	public static int[][][] characterOffsets = {
		{
			{
				2, 38, 59, 38, 74, 38, 74, 40, 80, 38, 57, 38, 72, 42, 76, 42, 80, 57, 82, 58, 74, 57, 82, 58, 74, 58, 75, 58, 75, 58, 75, 58, 75, 58, 75, 58,
				72, 57, 82, 58, 75, 72, 69, 57, 82, 58, 75, 0, 0, 78, 78, 75, 68,
				57, 82, 58, 75, 56, 82, 57, 83, 56, 82, 58, 82, 50, 75, 64, 73, 56, 83, 58, 83, 82, 57, 82,
				61
			},
			{
				2, 38, 59, 38, 74, 38, 74, 40, 80, 38, 57, 38, 72, 42, 76, 42, 80, 42, 82, 70, 75, 42, 82, 70, 75, 58, 75, 58, 75, 58, 75, 58, 75, 58, 75, 58,
				73, 56, 82, 58, 73, 72, 71, 56, 82, 56, 73, 0, 0, 76, 69, 75, 68,
				56, 82, 58, 72, 56, 83, 56, 83, 56, 82, 54, 82, 50, 75, 64, 73, 56, 83, 54, 83, 82, 57, 82,
				61
			}
		},
		{
			{
				2, 32, 59, 32, 74, 32, 74, 34, 80, 32, 59, 32, 72, 36, 76, 36, 80, 53, 65, 54, 65, 53, 65, 54, 65, 53, 66, 53, 66, 53, 66, 53, 66, 53, 65, 54,
				65, 54, 65, 54, 63, 78, 58, 53,
				65, 54, 64, 0, 0, 80, 68, 81, 64, 53, 66, 54, 64, 53, 66, 53, 66, 53, 66, 55, 66, 47, 65, 72, 73, 53, 66, 53, 66, 82, 57, 82, 69
			},
			{
				2, 32, 59, 32, 74, 32, 74, 34, 80, 32, 59, 32, 72, 36, 76, 36, 80, 54, 63, 54, 63, 54, 63, 54, 63, 54, 63, 54, 63, 54, 63, 54, 63, 54, 63, 54,
				63, 54, 63, 54, 63, 80, 57, 54,
				63, 54, 57, 54, 63, 84, 63, 82, 57, 54, 63, 54, 57, 54, 63, 54, 63, 54, 63, 56, 63, 46, 57, 72, 73, 54, 63, 54, 63, 82, 57, 82, 61
			}
		},
		{
			{
				2, 32, 59, 32, 74, 32, 74, 34, 80, 32, 59, 32, 72, 36, 76, 36, 80, 54, 63, 51, 63, 54, 63, 51, 63, 55, 63, 55, 63, 55, 63, 55, 63, 54, 63, 51,
				63, 51, 64, 55, 61, 78, 58, 51,
				64, 53, 64, 0, 0, 80, 68, 81, 64, 57, 62, 55, 63, 51, 64, 53, 64, 51, 64, 53, 64, 42, 64, 72, 73, 50, 64, 51, 64, 82, 57, 82, 69
			},
			{
				2, 32, 59, 32, 74, 32, 74, 34, 80, 32, 59, 32, 72, 36, 76, 36, 80, 52, 63, 52, 63, 52, 63, 52, 63, 52, 63, 52, 63, 54, 63, 54, 63, 54, 63, 54,
				63, 54, 63, 50, 57, 80, 57, 52,
				63, 52, 57, 0, 0, 84, 63, 82, 57, 54, 63, 54, 57, 52, 63, 52, 63, 54, 63, 56, 63, 42, 57, 72, 73, 49, 62, 49, 62, 82, 57, 82, 61
			}
		},
		{
			{
				2, 32, 59, 32, 74, 32, 74, 34, 80, 32, 59, 32, 72, 36, 76, 36, 80, 40, 65, 62, 65, 40, 65, 62, 65, 50, 65, 55, 65, 50, 65, 55, 65, 50, 65, 55,
				65, 50, 65, 50, 65, 78, 58, 50,
				65, 50, 65, 0, 0, 80, 68, 81, 64, 50, 65, 50, 65, 50, 65, 50, 65, 50, 65, 52, 65, 42, 65, 72, 73, 52, 65, 52, 65, 82, 57, 82, 69
			},
			{
				2, 32, 59, 32, 74, 32, 74, 34, 80, 32, 59, 32, 72, 36, 76, 36, 80, 40, 59, 62, 59, 40, 59, 62, 59, 48, 59, 54, 59, 48, 59, 54, 59, 54, 59, 45,
				59, 48, 59, 48, 59, 80, 57, 48,
				59, 48, 59, 0, 0, 84, 63, 82, 57, 48, 59, 48, 59, 48, 59, 48, 59, 48, 59, 50, 59, 42, 59, 72, 73, 54, 59, 54, 59, 82, 57, 82, 61
			}
		},
		{
			{
				2, 32, 59, 32, 74, 32, 74, 34, 80, 32, 59, 31, 73, 36, 76, 36, 80, 54, 59, 53, 59, 54, 59, 52, 59, 54, 59, 52, 59, 56, 59, 50, 59, 54, 59, 52,
				59, 54, 59, 52, 59, 78, 58,
				54, 59, 52, 59, 0, 0, 80, 68, 81, 64, 54, 59, 54, 58, 50, 59, 51, 59, 54, 59, 56, 59, 47, 58, 72, 73, 50, 59, 51, 59, 82, 57, 82,
				69
			},
			{
				2, 32, 59, 32, 74, 32, 74, 34, 80, 32, 59, 31, 73, 36, 76, 36, 80, 40, 57, 58, 57, 40, 57, 58, 57, 50, 57, 50, 57, 50, 57, 50, 57, 50, 57, 50,
				57, 50, 57, 52, 57, 80, 57, 50,
				57, 52, 57, 0, 0, 84, 63, 82, 57, 52, 57, 52, 57, 50, 57, 50, 57, 50, 57, 52, 57, 44, 57, 72, 73, 49, 56, 49, 56, 82, 57, 82, 61
			}
		},
		{
			{
				2, 32, 59, 32, 74, 32, 74, 34, 80, 32, 59, 32, 72, 36, 75, 36, 80, 52, 58, 52, 58, 52, 58, 52, 58, 52, 58, 52, 58, 52, 58, 52, 58, 52, 58, 52,
				58, 52, 58, 52, 57, 78, 58, 52,
				58, 52, 58, 0, 0, 80, 68, 81, 64, 52, 58, 52, 57, 52, 58, 52, 58, 52, 58, 54, 58, 47, 57, 72, 73, 50, 59, 51, 59, 82, 57, 82, 69
			},
			{
				2, 32, 59, 32, 74, 32, 74, 34, 80, 32, 59, 32, 72, 36, 75, 36, 80, 52, 57, 50, 57, 52, 57, 50, 57, 52, 57, 50, 57, 54, 57, 50, 57, 52, 57, 50,
				57, 52, 57, 50, 57, 80, 57, 52,
				57, 50, 57, 0, 0, 84, 63, 82, 57, 52, 57, 52, 57, 52, 57, 50, 57, 54, 57, 52, 57, 44, 57, 72, 73, 50, 56, 52, 56, 82, 57, 82, 61
			}
		},
		{
			{
				2, 32, 59, 32, 74, 32, 74, 34, 80, 32, 59, 32, 72, 36, 76, 36, 80, 40, 58, 64, 58, 40, 58, 64, 58, 51, 59, 52, 59, 51, 59, 52, 59, 52, 58, 48,
				58, 48, 58, 52, 58, 78, 58, 48,
				58, 52, 58, 0, 0, 80, 68, 81, 64, 51, 59, 51, 58, 48, 58, 52, 58, 51, 59, 53, 59, 41, 58, 72, 73, 50, 61, 49, 61, 82, 57, 82, 69
			},
			{
				2, 32, 59, 32, 74, 32, 74, 34, 80, 32, 59, 32, 72, 36, 76, 36, 80, 40, 59, 64, 59, 40, 59, 64, 59, 50, 59, 52, 59, 50, 59, 52, 59, 54, 59, 52,
				59, 50, 59, 48, 61, 80, 57, 50,
				59, 50, 59, 0, 0, 84, 63, 82, 57, 50, 59, 48, 61, 50, 59, 50, 59, 50, 59, 52, 59, 40, 61, 72, 73, 48, 58, 50, 58, 82, 57, 82, 61
			}
		},
		{
			{
				2, 32, 59, 32, 74, 32, 74, 34, 80, 32, 59, 32, 72, 36, 76, 36, 80, 40, 59, 60, 58, 40, 59, 60, 59, 49, 59, 54, 59, 49, 59, 49, 58, 52, 59, 49,
				59, 49, 59, 49, 58, 78, 58, 49, 59, 49, 58, 0, 0, 80, 68, 81, 64, 49, 59, 49, 58, 49, 59, 49, 58, 49, 59, 51, 59, 42, 58, 72, 73, 51, 59, 52,
				59,
				82, 57, 82, 69
			},
			{
				2, 32, 59, 32, 74, 32, 74, 34, 80, 32, 59, 32, 72, 36, 76, 36, 80, 40, 59, 60, 59, 40, 59, 60, 59, 48, 59, 54, 59, 46, 59, 52, 59, 52, 59, 52,
				59, 48, 59, 48, 59, 80, 57, 48, 59, 48, 59, 0, 0, 84, 63, 82, 57, 48, 59, 48, 59, 48, 59, 48, 59, 48, 59, 50, 59, 40, 59, 72, 73, 48, 58, 50,
				58,
				82, 57, 82, 61
			}
		},
		{
			{
				2, 32, 59, 32, 74, 32, 74, 34, 80, 32, 59, 32, 72, 36, 76, 36, 80, 40, 61, 60, 61, 40, 61, 60, 61, 50, 61, 53, 61, 50, 61, 51, 61, 50, 60, 52,
				60, 50, 61, 49, 61, 78, 58, 50, 60, 50, 60, 0, 0, 80, 68, 81, 64, 50, 61, 49, 61, 50, 60, 56, 60, 50, 60, 52, 60, 38, 61, 72, 73, 50, 60, 50,
				60,
				82, 57, 82, 69
			},
			{
				2, 32, 59, 32, 74, 32, 74, 34, 80, 32, 59, 32, 72, 36, 76, 36, 80, 40, 59, 56, 59, 40, 59, 56, 59, 48, 59, 54, 59, 48, 59, 48, 59, 54, 59, 48,
				59, 52, 59, 48, 59, 80, 57, 48, 59, 48, 59, 0, 0, 84, 63, 82, 57, 48, 59, 48, 59, 48, 59, 54, 59, 48, 59, 50, 59, 40, 59, 72, 73, 54, 59, 52,
				59,
				82, 57, 82, 61
			}
		},
		{
			{
				2, 32, 59, 32, 74, 32, 74, 34, 80, 32, 59, 32, 72, 36, 76, 36, 80, 49, 59, 49, 59, 49, 59, 49, 59, 49, 59, 49, 59, 49, 59, 49, 59, 49, 59, 49,
				59, 49, 59, 49, 59, 78, 58, 49,
				59, 49, 59, 0, 0, 80, 68, 81, 64, 49, 59, 49, 59, 49, 59, 49, 59, 49, 59, 51, 59, 43, 59, 72, 73, 48, 59, 47, 59, 82, 57, 82, 69
			},
			{
				2, 32, 59, 32, 74, 32, 74, 34, 80, 32, 59, 32, 72, 36, 76, 36, 80, 48, 57, 50, 57, 48, 57, 50, 57, 52, 57, 52, 57, 50, 57, 50, 57, 48, 57, 48,
				57, 48, 57, 48, 57, 80, 57, 48,
				57, 50, 57, 0, 0, 84, 63, 82, 57, 50, 57, 48, 57, 48, 57, 48, 57, 50, 57, 52, 57, 40, 57, 72, 73, 52, 56, 50, 56, 82, 57, 82, 61
			}
		},
		{
			{
				4, 32, 59, 32, 74, 32, 74, 34, 80, 32, 59, 32, 72, 36, 76, 36, 80, 48, 58, 48, 60, 49, 58, 49, 60, 48, 58, 49, 58, 48, 57, 49, 57, 49, 59, 52,
				59, 49, 59, 52, 59, 78, 58, 48,
				58, 48, 60, 0, 0, 80, 68, 81, 64, 48, 58, 51, 59, 49, 60, 48, 60, 48, 58, 50, 58, 42, 59, 72, 73, 48, 58, 48, 58, 82, 57, 82, 69
			},
			{
				4, 32, 59, 32, 74, 32, 74, 34, 80, 32, 59, 32, 72, 36, 76, 36, 80, 50, 57, 50, 59, 50, 57, 50, 59, 50, 57, 50, 57, 50, 57, 50, 57, 48, 57, 48,
				57, 48, 57, 48, 57, 80, 57, 50,
				57, 50, 59, 0, 0, 84, 63, 82, 57, 50, 57, 46, 57, 50, 57, 50, 59, 50, 57, 52, 57, 40, 57, 72, 73, 50, 56, 48, 56, 82, 57, 82, 61
			}
		}
	};

	/**
	 * Each slot belongs to one animation. [0] is the first drawFrame argument for animatePose.
	 * [1], [2] and [3] say whether walk, bounce and pace are moving toward smaller x. [4] says
	 * whether feeding shows the meal effects.
	 */
	private static boolean[] flags = new boolean[5];
	/**
	 * Scratch slots, each owned by one animation: [0] and [1] walk, [2] and [3] bounce, [4] to [6]
	 * pace, [7] and [8] food reaction, [9] happy, [10] play loop, [11] to [13] play sequence, [14]
	 * and [15] feeding, [16] and [17] poop, [18] evolve, [19] to [21] pose, and [22] the mode,
	 * which makes idle pick the pose display when it is 2.
	 */
	private static int[] vars = new int[23];
	/**
	 * Resume points of the state machines: [1] idle, [10] play, [12] the play sequence, [15] poop
	 * and [16] evolve. resetIdle, resetPlay, resetPoop and resetEvolve put their slot back to 0,
	 * and animatePlay zeroes [12] when it picks the sequence.
	 */
	private static short[] states = new short[17];
	/**
	 * Maps frame & 3 to an egg frame, so the title egg shows 0, 1, 1, 2 and repeats, holding the
	 * middle frame twice as long.
	 */
	private static int[] eggFrameSequence = { 0, 1, 1, 2 };

	/**
	 * Resets the shared counters and loads the starting sprite through setStage before the tables
	 * are read, so a failed resource read does not affect the sprite. Every call overwrites the
	 * static state, so the latest instance wins.
	 */
	public EggAnimator(TamagotchiCanvas2 tamagotchiCanvas, int newStage,
			int mode, int newVariant) {
		canvas = tamagotchiCanvas;
		frame = 0;
		tick = 0;
		// Set before setStage, which compares it with TamagotchiCanvas2.lastVariant.
		variant = newVariant;
		// setStage replaces this -1 only when newStage differs from TamagotchiCanvas2.lastStage or
		// variant differs from lastVariant.
		stage = -1;
		// Stored here as well, because setStage writes the mode only on the path where it reloads
		// the sprite.
		vars[22] = mode;
		setStage(newStage, mode);
		try {
			// The files are read in a fixed order, one byte per entry with read(), so each file's
			// byte order must match its loop nest. An exception in any file skips that file's
			// remaining entries and every later file.
			DataInputStream stream = new DataInputStream(
					getClass().getResourceAsStream("/3.bin"));
			// positions[4] has only four entries, so its last two slots are skipped, and so are
			// those of the four-entry rows of frames. For characterOffsets below, the char cast
			// leaves a byte value 0–255 unchanged.
			for (int i = 0; i < 5; i++)
				for (int j = 0; j < 6; j++)
					if ((i != 4) || (j < 4))
						EggAnimator.positions[i][j] = stream.read();
			stream.close();
			DataInputStream stream1 = new DataInputStream(
					getClass().getResourceAsStream("/4.bin"));
			// The bytes per row follow each inner array's length, so /4.bin supplies 12 + 18 + 12
			// + 12 = 54 bytes. Resizing a row in the literal changes that count.
			for (int i = 0; i < 4; i++)
				for (int j = 0; j < 3; j++)
					for (int i2 = 0; i2 < EggAnimator.frames[i][j].length; i2++)
						EggAnimator.frames[i][j][i2] = stream1.read();
			stream1.close();
			DataInputStream stream2 = new DataInputStream(
					getClass().getResourceAsStream("/5.bin"));
			// These are fixed counts, 11 × 2 × 23 × 4 = 2024 bytes, and they must match the
			// literal's dimensions or the writes go out of bounds.
			for (int i = 0; i < 11; i++)
				for (int j = 0; j < 2; j++)
					for (int i2 = 0; i2 < 23; i2++)
						for (int i3 = 0; i3 < 4; i3++)
							EggAnimator.characterFrames[i][j][i2][i3] = stream2
									.read();
			stream2.close();
			DataInputStream stream3 = new DataInputStream(
					getClass().getResourceAsStream("/6.bin"));
			// There are 11 × 2 × 77 = 1694 bytes, one per offset, so each offset loaded from the
			// file lies between 0 and 255.
			for (int i = 0; i < 11; i++)
				for (int j = 0; j < 2; j++)
					for (int i2 = 0; i2 < 77; i2++)
						EggAnimator.characterOffsets[i][j][i2] = (char) stream3
								.read();
			stream3.close();
		} catch (Throwable e) {
			// values not read from the resources keep their built-in defaults
		}
	}

	/**
	 * Drops the sprite, the five images in sprites and the icon sheet so the collector can reclaim them.
	 * They must be reloaded before anything draws from them again.
	 */
	public static void releaseImages() {
		EggAnimator.sprite = null;
		for (int i = 0; i < 5; i++)
			TamagotchiCanvas.sprites[i] = null;
		TamagotchiCanvas2.iconSheet = null;
	}

	/**
	 * Reloads only when the stage or the current variant differs from the last pair recorded on
	 * TamagotchiCanvas2; when they match, neither stage nor vars[22] changes. selectEvolution
	 * records lastStage as the stage it evolves from.
	 */
	public static void setStage(int newStage, int mode) {
		if ((TamagotchiCanvas2.lastStage != newStage)
				|| (TamagotchiCanvas2.lastVariant != variant)) {
			stage = newStage;
			vars[22] = mode;
			loadSprite();
		}
	}

	public static void loadSprite() {
		// Drops the old sheet and requests a collection before loading, so the two sheets are not
		// both held while the new image is decoded.
		EggAnimator.sprite = null;
		System.gc();
		// The file name comes from eggImageName for the current stage, so stage must be set before
		// this call.
		EggAnimator.sprite = TamagotchiCanvas.loadPngImage(TamagotchiCanvas2
				.eggImageName(stage));
	}

	/**
	 * Draws one title-screen frame and advances the title counters. It assumes that sprites[0],
	 * sprite, backdrop and iconSheet are all loaded.
	 */
	public static void drawTitle() {
		// Centres sprites[0] by halving the free space with >> 1. Like the other items below, the
		// y is raised by yOffset.
		int x = (canvas.getWidth() - TamagotchiCanvas.sprites[0].getWidth()) >> 1;
		int y = ((canvas.getHeight() - TamagotchiCanvas.sprites[0].getHeight()) >> 1)
				- TamagotchiCanvas.yOffset;

		TamagotchiCanvas.drawImage(TamagotchiCanvas.sprites[0], x, y);

		// The egg sits at a fixed 66,62 and takes its frame from eggFrameSequence. For example,
		// frame 6 gives 6 & 3 = 2, which selects egg frame 1.
		TamagotchiCanvas.drawSpriteFrame(EggAnimator.sprite, 66, 62,
				EggAnimator.frames[1][EggAnimator.eggFrameSequence[(EggAnimator.frame & 0x3)]]);

		// Placed against the top-right corner with a 3-pixel margin by subtracting topRight[2]
		// from the screen width. The next piece mirrors this at the bottom-left, with 5 pixels and
		// bottomLeft[3].
		TamagotchiCanvas.drawSpriteFrame(TamagotchiCanvas2.backdrop, canvas.getWidth() - ScreenRegions.topRight[2] - 3, 3
				- TamagotchiCanvas.yOffset, ScreenRegions.topRight);

		TamagotchiCanvas.drawSpriteFrame(TamagotchiCanvas2.backdrop, 5, canvas.getHeight() - ScreenRegions.bottomLeft[3] - 5
				- TamagotchiCanvas.yOffset, ScreenRegions.bottomLeft);

		// Blinks the icon: tick / 5 is even for ticks 0 to 4 and odd for 5 to 9, so the icon shows
		// for five calls and hides for five.
		if (((EggAnimator.tick / 5 & 0x1) == 0)) {
			TamagotchiCanvas.drawSpriteCenteredX(TamagotchiCanvas2.iconSheet, 64, 92, positions[4]);
		}
		EggAnimator.tick = (EggAnimator.tick + 1);
		// Masking with 8388607, which is 2^23 - 1, wraps tick to 0 instead of letting it grow, so
		// the division above never sees a negative value.
		EggAnimator.tick &= 8388607;

		// frame advances on every fifth tick, at the moment the blink changes phase, so the egg
		// changes pose every five calls.
		if ((EggAnimator.tick % 5) == 0)
			EggAnimator.frame = (EggAnimator.frame + 1);
	}

	/**
	 * Returns the stage to evolve to from the current one, using counters in Egg.data, and records
	 * the current stage as TamagotchiCanvas2.lastStage. It does not change stage itself. Stages
	 * without a branch, such as 1, get the default 9.
	 */
	public static int selectEvolution(Egg egg) {
		int i = 9;
		TamagotchiCanvas2.lastStage = stage;
		if (stage == 0) {
			i = 1;
		}
		// A non-zero data[245] forces 4. Otherwise data[261] acts as a percentage chance of 3:
		// with data[261] = 30, a roll of 25 gives 3 and a roll of 31 gives 4.
		if (stage == 2) {
			if (Egg.data[245] != 0) {
				i = 4;
			} else if (TamagotchiCanvas.randomInt(1, 100) <= Egg.data[261]) {
				i = 3;
			} else {
				i = 4;
			}
		}
		if (stage == 3) {
			// The roll is drawn once, before the checks, but only the two middle rules read it.
			// The rules are tried in order and the first match wins.
			int roll = TamagotchiCanvas.randomInt(1, 100);
			if ((Egg.data[261] < 2) && (Egg.data[264] < 3)
					&& (Egg.data[266] < 3) && (Egg.data[268] < 3)) {
				i = 6;
			} else if ((Egg.data[246] < 2) && (Egg.data[268] < 3)
					&& (Egg.data[266] < 3) && (Egg.data[264] < 3)
					&& (Egg.data[263] < 2)) {
				i = 7;
			} else if ((roll <= 50) && (Egg.data[266] < 4)
					&& (Egg.data[264] < 4) && (Egg.data[263] < 4)) {
				// Reached only when both low-count rules above failed. Rolls up to 50 try 8 and
				// rolls above 50 try 5, and a failed try falls through to 10 or 9, never to the
				// other of the pair. For example, a roll of 40 with data[263] = 5 skips 8, then
				// skips 5 because roll > 50 is false.
				i = 8;
			} else if ((roll > 50) && (Egg.data[266] < 4)
					&& (Egg.data[264] < 4) && (Egg.data[261] < 4)) {
				i = 5;
			} else if ((Egg.data[240] == 0) && (Egg.data[267] < 4)
					&& (Egg.data[265] < 4)) {
				i = 10;
			} else {
				i = 9;
			}
		}
		// Same order as stage 3, but without the two low-count rules and without a roll, so 8 is
		// always tried before 5.
		if (stage == 4) {
			if ((Egg.data[266] < 4) && (Egg.data[264] < 4)
					&& (Egg.data[263] < 4)) {
				i = 8;
			} else if ((Egg.data[266] < 4) && (Egg.data[264] < 4)
					&& (Egg.data[261] < 4)) {
				i = 5;
			} else if ((Egg.data[240] == 0) && (Egg.data[267] < 4)
					&& (Egg.data[265] < 4)) {
				i = 10;
			} else {
				i = 9;
			}
		}
		// Defaults to 14, and gives 11 only when data[261] is below 2 and data[266] and data[264]
		// are both 0.
		if (stage == 5) {
			i = 14;
			if ((Egg.data[261] < 2) && (Egg.data[266] == 0)
					&& (Egg.data[264] == 0)) {
				i = 11;
			}
		}

		return i;
	}

	public static void resetIdle() {
		// Sends animateIdle back to state 0, so the next call picks the animation for the stage
		// current at that time.
		states[1] = 0;
	}

	// State machine: picks the idle animation for the current stage, then runs it one frame per call.
	public static boolean animateIdle() {
		// Each continue moves to another state within the same call. A break leaves the switch and
		// returns true after one frame is drawn, and state 20 returns false. States 0, 3, 6, 9, 12
		// and 15 each test one condition and hand over to the next test when it fails, so state 18
		// is the fallback walk.
		while (true) {
			switch (states[1]) {
			case 0:
				if (stage != 0) {
					states[1] = 3;
					continue;
				}
				// Egg wobble. Because tick starts at 6, the first call in state 1 shows pose 0
				// once and switches to pose 1 at once.
				tick = 6;
				frame = 0;
				states[1]++;
				continue;
			case 1:
				TamagotchiCanvas2.drawFrame(true, true, TamagotchiCanvas2.uiStrings[32],
						"");
				// Pose 0 uses the first x,y pair of positions[variant] and pose 1 the second.
				// After the first switch, each pose shows for 7 calls, with tick running from 0 to
				// 6.
				if (frame == 0) {
					TamagotchiCanvas2.drawEggSpriteRect(EggAnimator.sprite,
							positions[variant][0],
							positions[variant][1], frames[variant][frame]);
				} else {
					TamagotchiCanvas2.drawEggSpriteRect(EggAnimator.sprite,
							positions[variant][2],
							positions[variant][3], frames[variant][frame]);
				}

				TamagotchiCanvas2.drawStatusAndRefresh();
				if (tick >= 6) {
					tick = 0;
					if (frame == 0) {
						frame = 1;
						break;
					}
					frame = 0;
					break;
				}
				tick++;
				break;
			case 2:
				states[1] = 20;
				continue;
			case 3:
				if (stage != 1) {
					states[1] = 6;
					continue;
				}
				frame = 0;
				vars[2] = 0;
				// The bounce starts at the midpoint of the x values for poses 0 and 1, for example
				// (40 + 60) / 2 = 50, moving toward larger x. tick keeps whatever value the
				// previous animation left.
				vars[3] = ((characterOffsets[
						(stage - 1)][variant][17] + characterOffsets[(stage - 1)][variant][19]) / 2);
				flags[2] = false;
				states[1]++;
				continue;
			case 4:
				// animateBounce returns true on every call, so the machine stays in state 4 until
				// resetIdle is called; the same holds for the pace, cycle, still, pose and walk
				// states below.
				if (!animateBounce()) {
					states[1]++;
					continue;
				}
				break;
			case 5:
				states[1] = 20;
				continue;
			case 6:
				if (stage != 5) {
					states[1] = 9;
					continue;
				}
				// The pace starts like the bounce but uses its own counters: vars[4], vars[5] and
				// flags[3].
				tick = 6;
				frame = 0;
				vars[4] = 0;
				vars[5] = ((characterOffsets[
						(stage - 1)][variant][17] + characterOffsets[(stage - 1)][variant][19]) / 2);
				flags[3] = false;
				states[1]++;
				continue;
			case 7:
				if (!animatePace()) {
					states[1]++;
					continue;
				}
				break;
			case 8:
				states[1] = 20;
				continue;
			case 9:
				// Stage 11 cycles through four poses, and stage 12 shows the still overlay scene
				// instead of a character pose.
				if (stage != 11) {
					states[1] = 12;
					continue;
				}
				tick = 6;
				frame = 0;
				states[1]++;
				continue;
			case 10:
				if (!animateCycle()) {
					states[1]++;
					continue;
				}
				break;
			case 11:
				states[1] = 20;
				continue;
			case 12:
				if (stage != 12) {
					states[1] = 15;
					continue;
				}
				tick = 6;
				frame = 0;
				states[1]++;
				continue;
			case 13:
				if (!animateStill()) {
					states[1]++;
					continue;
				}
				break;
			case 14:
				states[1] = 20;
				continue;
			case 15:
				// With mode 2, given to the constructor or to setStage, the pet alternates poses 0
				// and 1 at their own x,y pairs on a cleared screen instead of walking.
				if (vars[22] != 2) {
					states[1] = 18;
					continue;
				}
				setupPose(0, 17, 18, true);
				states[1]++;
				continue;
			case 16:
				if (!animatePose()) {
					states[1]++;
					continue;
				}
				break;
			case 17:
				states[1] = 20;
				continue;
			case 18:
				tick = 6;
				frame = 0;
				vars[0] = 0;
				// The fallback walk also starts at the midpoint of the pose 0 and pose 1 x values
				// and first moves toward larger x.
				vars[1] = ((characterOffsets[(stage - 1)
						][variant][17] + characterOffsets[(stage - 1)
						][variant][19]) / 2);
				flags[1] = false;
				states[1]++;
				continue;
			case 19:
				if (!animateWalk()) {
					states[1]++;
					continue;
				}
				break;
			case 20:
				return false;
			default:
				continue;
			}
			return true;
		}
	}

	/**
	 * Draws the still scene for stage 12: a base image from row 2 + variant of frames and
	 * positions, overlay frameIndex on top, then Egg.data[233] as a number and an icon. frameIndex
	 * 0 takes positions [2],[3] and frames [1]; frameIndex 1 takes positions [4],[5] and frames
	 * [2].
	 */
	public static void drawStillFrame(int frameIndex) {
		TamagotchiCanvas2.drawFrame(false, false, TamagotchiCanvas2.uiStrings[32], "");

		TamagotchiCanvas2.drawEggSpriteRect(EggAnimator.sprite, (positions[(2 + variant)][0]),
				(positions[(2 + variant)][1]), frames[(2 + variant)][0]);

		TamagotchiCanvas2.drawSpriteAtCharacterOffset(EggAnimator.sprite, (positions[(2 + variant)][(2 + frameIndex * 2)]),
				(positions[(2 + variant)][(3 + frameIndex * 2)]),
				frames[(2 + variant)][(1 + frameIndex)]);

		TamagotchiCanvas2.drawNumber(80, 0, Egg.data[233], 2, 35, false, true);
		TamagotchiCanvas2.drawSprite(TamagotchiCanvas2.iconSheet, 72, 17, TamagotchiCanvas2.spriteRects[63]);

		TamagotchiCanvas2.drawStatusAndRefresh();
	}

	/**
	 * Alternates the overlay between 0 and 1, holding each for 7 calls, and never ends by itself.
	 */
	private static boolean animateStill() {
		drawStillFrame(frame);
		if (tick >= 6) {
			frame++;
			frame %= 2;
			tick = 0;
		} else {
			tick = (tick + 1);
		}
		return true;
	}

	/**
	 * Takes the first pose index and the characterOffsets indices of its first x and y.
	 * animatePose steps both by 2 per frame, so the x and y lists interleave. clearScreen is
	 * passed as the first drawFrame argument.
	 */
	public static void setupPose(int frameIndex, int xIndex, int yIndex, boolean clearScreen)

	{
		vars[19] = frameIndex;
		vars[20] = xIndex;
		vars[21] = yIndex;
		flags[0] = clearScreen;
		tick = 6;
		frame = 0;
	}

	/**
	 * Always returns true and alternates two poses until the caller moves on. It uses uiStrings[13]
	 * while taskStates[3] is 26 (the wash game).
	 */
	public static boolean animatePose() {
		if (TamagotchiCanvas2.taskStates[3] != 26) {
			TamagotchiCanvas2.drawFrame(flags[0], true,
					TamagotchiCanvas2.uiStrings[32], "");
		} else {
			TamagotchiCanvas2.drawFrame(flags[0], true,
					TamagotchiCanvas2.uiStrings[13], "");
		}

		// With setupPose(0, 17, 18, ...), frame 0 draws pose 0 at [17],[18] and frame 1 draws pose
		// 1 at [19],[20].
		TamagotchiCanvas2.drawEggSpriteRect(EggAnimator.sprite,
				(characterOffsets[(stage - 1)][variant][(vars[20] + frame * 2)]),
				(characterOffsets[(stage - 1)][variant][(vars[21] + frame * 2)]),
				characterFrames[(stage -
						1)][variant][(vars[19] + frame)]);

		TamagotchiCanvas2.drawStatusAndRefresh();

		if (tick >= 6) {
			tick = 0;

			frame = ((frame + 1) % 2);
		} else {
			tick = (tick + 1);
		}

		return true;
	}

	/**
	 * Walks back and forth between the pose 0 x value [17] and the pose 3 x value [23], returning
	 * true on every call. Moving toward larger x it shows poses 2 and 3, with y from [22] and
	 * [24]. Moving back it shows poses 0 and 1, with y from [18] and [20].
	 */
	private static boolean animateWalk() {
		TamagotchiCanvas2.drawFrame(true, true, TamagotchiCanvas2.uiStrings[32], "");

		if (flags[1]) {
			TamagotchiCanvas2.drawEggSpriteRect(EggAnimator.sprite,
					(vars[1]),
					(characterOffsets[(stage - 1)][variant][(18 + frame * 2)]),
					characterFrames[(stage -
							1)][variant][(0 + frame)]);
		}
		else {
			TamagotchiCanvas2
					.drawEggSpriteRect(EggAnimator.sprite, (vars[1]),
							(characterOffsets[(stage - 1)][variant][(22 + frame * 2)]),
							characterFrames[(stage -
									1)][variant][(2 + frame)]);
		}

		TamagotchiCanvas2.drawStatusAndRefresh();
		if (tick >= 6) {
			// vars[0] halves the pose rate. x moves on each tick period, but the pose flips only
			// on every second one, so x steps once per 7 calls and the pose changes once per 14.
			if (vars[0] == 0) {
				vars[0] = (vars[0] + 1);
			} else {
				vars[0] = 0;
				frame = ((frame + 1) % 2);
			}

			if (flags[1]) {
				// At the low end x jumps to [21], the pose 2 x value, rather than stepping. At the
				// high end it is clamped to [23]. With [0] = 2, [17] = 40 and [23] = 60, x climbs
				// 54, 58, 62, is set to 60 and turns, falls 56, 52, 48, 44, 40, and then jumps to
				// [21].
				if (vars[1] <= characterOffsets[(stage - 1)][variant][17]) {
					flags[1] = false;
					vars[1] = characterOffsets[(stage - 1)][variant][21];
				}
				else {
					vars[1] = (vars[1] - characterOffsets[
							(stage - 1)][variant][0] *
							2);
				}
			} else if (vars[1] >= characterOffsets[(stage - 1)][variant][23]) {
				flags[1] = true;
				vars[1] = characterOffsets[(stage - 1)][variant][23];
			} else {
				vars[1] += characterOffsets[(stage - 1)][variant][0] * 2;
			}

			tick = 0;
		} else {
			tick = (tick + 1);
		}

		return true;
	}

	/**
	 * Like the walk, but confined between [17] and [19] and always using poses 0 and 1, with y
	 * from [18] and [20]. At each bound the direction flips and x steps back the other way in the
	 * same period instead of being set to a fixed value.
	 */
	private static boolean animateBounce() {
		TamagotchiCanvas2.drawFrame(true, true, TamagotchiCanvas2.uiStrings[32], "");

		TamagotchiCanvas2.drawEggSpriteRect(EggAnimator.sprite,
				(vars[3]),
				(characterOffsets[
						(stage - 1)][variant][(18 + frame * 2)]),
				characterFrames[(stage -
						1)][variant][(0 + frame)]);

		TamagotchiCanvas2.drawStatusAndRefresh();

		if (tick >= 6) {
			if (vars[2] == 0) {
				vars[2] = (vars[2] + 1);
			} else {
				vars[2] = 0;
				frame = ((frame + 1) % 2);
			}

			if (flags[2]) {
				// Each turn happens one step past a bound. With [0] = 2, [17] = 40 and [19] = 60,
				// x runs 50, 54, 58, 62, then 58, 54, 50, 46, 42, 38, then 42.
				if (vars[3] <= characterOffsets[(stage - 1)][variant][17]) {
					flags[2] = false;

					vars[3] += characterOffsets[(stage - 1)][variant][0] * 2;
				} else {
					vars[3] = (vars[3] - characterOffsets[
							(stage - 1)][variant][0] *
							2);
				}
			} else if (vars[3] >= characterOffsets[(stage - 1)][variant][19]) {
				flags[2] = true;

				vars[3] = (vars[3] - characterOffsets[(stage - 1)][variant][0] * 2);
			}
			else {
				vars[3] += characterOffsets[(stage - 1)][variant][0] * 2;
			}

			tick = 0;
		} else {
			tick = (tick + 1);
		}

		return true;
	}

	/**
	 * The walk with one change: moving toward larger x, variant 1 uses poses 2 and 3 while variant
	 * 0 keeps poses 0 and 1. The bounds, the jump to [21] and the clamp to [23] match animateWalk.
	 */
	private static boolean animatePace() {
		TamagotchiCanvas2.drawFrame(true, true, TamagotchiCanvas2.uiStrings[32], "");

		if (flags[3]) {
			TamagotchiCanvas2.drawEggSpriteRect(EggAnimator.sprite,
					(vars[5]),
					(characterOffsets[(stage - 1)][variant][(18 + frame * 2)]),
					characterFrames[(stage -
							1)][variant][(0 + frame)]);
		}
		else
		{
			// vars[6] holds the pose index. For example, frame 1 with variant 1 gives 1 + 2 = 3.
			vars[6] = (0 + frame);

			if (variant != 0) {
				vars[6] += 2;
			}

			TamagotchiCanvas2.drawEggSpriteRect(EggAnimator.sprite,
					(vars[5]),
					(characterOffsets[(stage - 1)][variant][(22 + frame * 2)]),
					characterFrames[(stage -
							1)][variant][(vars[6])]);
		}

		TamagotchiCanvas2.drawStatusAndRefresh();

		if (tick >= 6) {
			if (vars[4] == 0)
				vars[4] = (vars[4] + 1);
			else {
				vars[4] = 0;
				frame = ((frame + 1) % 2);
			}
			if (flags[3]) {
				if (vars[5] <= characterOffsets[(stage - 1)][variant][17]) {
					flags[3] = false;

					vars[5] = characterOffsets[(stage - 1)][variant][21];
				} else {
					vars[5] = (vars[5] - characterOffsets[
							(stage - 1)][variant][0] *
							2);
				}
			} else if (vars[5] >= characterOffsets[(stage - 1)][variant][23]) {
				flags[3] = true;

				vars[5] = (characterOffsets[(stage - 1)][variant][23]);
			} else {
				vars[5] += characterOffsets[(stage - 1)][variant][0] * 2;
			}

			tick = 0;
		} else {
			tick = (tick + 1);
		}

		return true;
	}

	/**
	 * Steps through poses 0 to 3, each at its own x,y pair between [17] and [24], holding each for
	 * 7 calls. Frame 3, for example, uses [23], [24] and pose 3.
	 */
	private static boolean animateCycle() {
		TamagotchiCanvas2.drawFrame(true, true, TamagotchiCanvas2.uiStrings[32], "");

		TamagotchiCanvas2.drawEggSpriteRect(EggAnimator.sprite,
				(characterOffsets[(stage - 1)][variant][(17 + frame * 2)]),
				(characterOffsets[(stage - 1)][variant][(18 + frame * 2)]),
				characterFrames[(stage -
						1)][variant][(0 + frame)]);

		TamagotchiCanvas2.drawStatusAndRefresh();

		if (tick >= 6) {
			frame = ((frame + 1) % 4);
			tick = 0;
		}
		else {
			tick = (tick + 1);
		}

		return true;
	}

	/**
	 * foodType 1 adds spriteRects[12] at [3],[4], and 2 adds spriteRects[15] at [11],[12]. Any
	 * other value draws only the character. vars[8] counts the pose switches left.
	 */
	public static void startFoodReaction(int foodType) {
		vars[7] = foodType;
		tick = 6;
		frame = 0;
		vars[8] = 4;
	}

	/**
	 * Draws pose 4 at [25],[26] and pose 5 at [27],[28] while vars[8] is positive. From
	 * startFoodReaction, the first call shows pose 4 once and drops vars[8] to 3. Three 7-call
	 * poses follow, so 22 calls draw and the 23rd returns false without drawing. Unlike the happy
	 * and play animations, it never calls Egg.switch_anim itself.
	 */
	public static boolean animateFoodReaction() {
		if (vars[8] <= 0) {
			return false;
		}

		TamagotchiCanvas2.drawFrame(true, true, TamagotchiCanvas2.uiStrings[32], "");

		TamagotchiCanvas2.drawEggSpriteRect(EggAnimator.sprite,
				(characterOffsets[(stage - 1)][variant][(25 + frame * 2)]),
				(characterOffsets[(stage - 1)][variant][(26 + frame * 2)]),
				characterFrames[(stage -
						1)][variant][(4 + frame)]);

		if (vars[7] == 1) {
			TamagotchiCanvas2.drawSpriteShiftedByDroppings(TamagotchiCanvas2.iconSheet, characterOffsets[(stage - 1)][variant][3], characterOffsets[(stage - 1)][variant][4], TamagotchiCanvas2.spriteRects[12]);
		}

		if (vars[7] == 2) {
			TamagotchiCanvas2.drawSpriteShiftedByDroppings(TamagotchiCanvas2.iconSheet, characterOffsets[(stage - 1)][variant][11], characterOffsets[(stage - 1)][variant][12], TamagotchiCanvas2.spriteRects[15]);
		}

		TamagotchiCanvas2.drawStatusAndRefresh();

		if (tick >= 6) {
			tick = 0;
			frame = ((frame + 1) % 2);
			vars[8] = (vars[8] - 1);
		} else {
			tick = (tick + 1);
		}

		return true;
	}

	public static void startHappy() {
		// Allows four pose switches, and the first comes on the first call because tick starts at
		// 6.
		vars[9] = 4;
		tick = 6;
		frame = 0;
	}

	/**
	 * Clears idleTimers[1] on every call, then alternates pose 10 at [37],[38] with pose 11 at
	 * [39],[40] plus an icon. On the switch that takes vars[9] to 0, it calls Egg.switch_anim(0,
	 * true) and returns false. So the last call, the 22nd after startHappy, both draws and ends.
	 */
	public static boolean animateHappy() {
		TamagotchiCanvas.idleTimers[1] = 0;

		TamagotchiCanvas2.drawFrame(false, true,
				TamagotchiCanvas2.uiStrings[13], "");

		if (frame == 0) {
			TamagotchiCanvas2.drawEggSpriteRect(EggAnimator.sprite,
					(characterOffsets[(stage - 1)][variant][37]),
					(characterOffsets[(stage - 1)][variant][38]),
					characterFrames[(stage -
							1)][variant][10]);
		}
		else
		{
			TamagotchiCanvas2
					.drawEggSpriteRect(EggAnimator.sprite, (characterOffsets[(stage - 1)][variant][39]),
							(characterOffsets[(stage - 1)][variant][40]),
							characterFrames[(stage -
									1)][variant][11]);

			// The icon is placed from [41],[42], 5 less in y and, for variant 1, 4 less in x,
			// using the rectangle spriteRects[6 + variant].
			int i = characterOffsets[(stage - 1)][variant][41];
			if (variant == 1) {
				i -= 4;
			}
			int j = characterOffsets[(stage - 1)][variant][42] - 5;

			TamagotchiCanvas2.drawSpriteAtCharacterOffset(TamagotchiCanvas2.iconSheet, i, j, TamagotchiCanvas2.spriteRects[6 + variant]);
		}

		TamagotchiCanvas2.drawStatusAndRefresh();

		if (tick >= 6) {
			tick = 0;
			frame = ((frame + 1) % 2);
			vars[9] = (vars[9] - 1);

			if (vars[9] <= 0) {
				Egg.switch_anim(0, true);

				return false;
			}
		}
		else {
			tick = (tick + 1);
		}

		return true;
	}

	public static void resetPlay() {
		// Must be called before each play run, except after the stage 2 sequence, which calls it
		// itself on finishing. The simple loop leaves states[10] at 4.
		states[10] = 0;
	}

	// Stage 2 runs the longer sequence, every other stage the simple loop.
	public static boolean animatePlay() {
		// Clears idleTimers[1] on every call, as animateHappy does.
		TamagotchiCanvas.idleTimers[1] = 0;

		while (true) {
			// A false from either sub-animation is passed straight out. The only values states[10]
			// takes are 0, 1, 3 and 4.
			switch (states[10]) {
			case 0:
				if (stage == 2) {
					states[12] = 0;
					states[10]++;
					continue;
				}
				states[10] = 3;
				continue;
			case 1:
				if (!animatePlaySequence()) {
					return false;
				}
				break;
			case 3:
				states[11] = 0;
				tick = 6;
				frame = 0;
				// Allows four switches of vars[10], and the first comes on the first call.
				vars[10] = 4;
				states[10]++;
				continue;
			case 4:
				if (!animatePlayLoop()) {
					return false;
				}
				break;
			default:
				continue;
			}
			return true;
		}
	}

	/**
	 * Alternates pose 12 at [43],[44], with icon spriteRects[8 + variant] at [49],[50], and pose
	 * 13 at [45],[46], with spriteRects[10 + variant] at [51],[52].
	 */
	private static boolean animatePlayLoop() {
		TamagotchiCanvas2.drawFrame(false, true, TamagotchiCanvas2.uiStrings[32], "");

		if (frame == 0) {
			TamagotchiCanvas2.drawEggSpriteRect(EggAnimator.sprite,
					(characterOffsets[(stage - 1)][variant][43]),
					(characterOffsets[(stage - 1)][variant][44]),
					characterFrames[(stage -
							1)][variant][12]);

			TamagotchiCanvas2.drawSpriteAtCharacterOffset(TamagotchiCanvas2.iconSheet, (characterOffsets[(stage - 1)][variant][49]), (characterOffsets[(stage - 1)][variant][50]), TamagotchiCanvas2.spriteRects[8 + variant]);

		}
		else {
			TamagotchiCanvas2.drawEggSpriteRect(EggAnimator.sprite,
					(characterOffsets[(stage - 1)][variant][45]),
					(characterOffsets[(stage - 1)][variant][46]),
					characterFrames[(stage -
							1)][variant][13]);

			TamagotchiCanvas2.drawSpriteAtCharacterOffset(TamagotchiCanvas2.iconSheet, (characterOffsets[(stage - 1)][variant][51]), (characterOffsets[(stage - 1)][variant][52]), TamagotchiCanvas2.spriteRects[10 + variant]);

		}

		TamagotchiCanvas2.drawStatusAndRefresh();

		// tick is raised before the test, so a pose lasts 6 calls rather than 7. From setup, the
		// first call takes tick to 7 and switches, and the loop ends with Egg.switch_anim on the
		// 19th call.
		tick = (tick + 1);
		if (tick >= 6) {
			frame ^= 1;
			tick = 0;
			vars[10] = (vars[10] - 1);

			if (vars[10] <= 0) {
				Egg.switch_anim(0, true);
				return false;
			}
		}

		return true;
	}

	/**
	 * Plays five steps counted by vars[11]: pose 12, pose 13, pose 12 again, pose 13 or 14, and a
	 * last step that draws nothing. Egg.getArrange chooses steps 2 and 3. A result of 0 gives pose
	 * 12 at [43],[44] and then pose 13; any other value gives pose 12 at [47],[48] and then pose
	 * 14.
	 */
	private static boolean animatePlaySequence() {
		while (true) {
			switch (states[12]) {
			case 0:
				vars[11] = 0;
				vars[12] = 0;
				tick = 3;
				frame = 0;
				states[12]++;
				continue;
			case 1:
				// The pose is 12 + frame, so frames 0, 1 and 2 give poses 12, 13 and 14.
				vars[13] = (12 + frame);

				switch (vars[11]) {
				case 0:
					TamagotchiCanvas2.drawFrame(false, true,
							TamagotchiCanvas2.uiStrings[13], "");

					TamagotchiCanvas2.drawEggSpriteRect(EggAnimator.sprite,
							(characterOffsets[(stage - 1)][variant][43]),
							(characterOffsets[(stage - 1)][variant][44]),
							characterFrames[(stage -
									1)][variant][vars[13]]);

					TamagotchiCanvas2.drawSpriteAtCharacterOffset(TamagotchiCanvas2.iconSheet, (characterOffsets[(stage - 1)][variant][49]), (characterOffsets[(stage - 1)][variant][50]), TamagotchiCanvas2.spriteRects[8 + variant]);

					TamagotchiCanvas2.drawStatusAndRefresh();

					break;
				case 1:
					TamagotchiCanvas2.drawFrame(false, true,
							TamagotchiCanvas2.uiStrings[13], "");

					TamagotchiCanvas2.drawEggSpriteRect(EggAnimator.sprite,
							(characterOffsets[(stage - 1)][variant][45]),
							(characterOffsets[(stage - 1)][variant][46]),
							characterFrames[(stage -
									1)][variant][vars[13]]);

					TamagotchiCanvas2.drawSpriteAtCharacterOffset(TamagotchiCanvas2.iconSheet, (characterOffsets[(stage - 1)][variant][51]), (characterOffsets[(stage - 1)][variant][52]), TamagotchiCanvas2.spriteRects[10 + variant]);

					TamagotchiCanvas2.drawStatusAndRefresh();

					break;
				case 2:
					TamagotchiCanvas2.drawFrame(false, true,
							TamagotchiCanvas2.uiStrings[13], "");

					if (Egg.getArrange() == 0) {
						TamagotchiCanvas2.drawEggSpriteRect(EggAnimator.sprite,
								(characterOffsets[(stage - 1)][variant][43]),
								(characterOffsets[(stage - 1)][variant][44]),
								characterFrames[(stage -
										1)][variant][vars[13]]);
					}
					else {
						TamagotchiCanvas2.drawEggSpriteRect(EggAnimator.sprite,
								(characterOffsets[(stage - 1)][variant][47]),
								(characterOffsets[(stage - 1)][variant][48]),
								characterFrames[(stage -
										1)][variant][vars[13]]);
					}

					TamagotchiCanvas2.drawSpriteAtCharacterOffset(TamagotchiCanvas2.iconSheet, (characterOffsets[(stage - 1)][variant][49]), (characterOffsets[(stage - 1)][variant][50]), TamagotchiCanvas2.spriteRects[8 + variant]);

					TamagotchiCanvas2.drawStatusAndRefresh();

					break;
				case 3:
					TamagotchiCanvas2.drawFrame(false, true,
							TamagotchiCanvas2.uiStrings[13], "");

					TamagotchiCanvas2.drawEggSpriteRect(EggAnimator.sprite,
							(characterOffsets[(stage - 1)][variant][45]),
							(characterOffsets[(stage - 1)][variant][46]),
							characterFrames[(stage -
									1)][variant][vars[13]]);

					TamagotchiCanvas2.drawSpriteAtCharacterOffset(TamagotchiCanvas2.iconSheet, (characterOffsets[(stage - 1)][variant][51]), (characterOffsets[(stage - 1)][variant][52]), TamagotchiCanvas2.spriteRects[10 + variant]);

					TamagotchiCanvas2.drawStatusAndRefresh();
					break;
				default:
					break;
				}

				// While tick is below 3, state 8 raises it and the call returns, and the next call
				// passes through state 9 without drawing, so a step draws on every second call. At
				// 3, step 0 advances here directly, and later steps go through states 2 to 5 to
				// find their successor.
				if (tick < 3) {
					states[12] = 8;
					continue;
				}
				if (vars[11] != 0) {
					states[12] = 2;
					continue;
				}
				// Step 0 ends here by setting frame to 1 for step 1. States 2 to 4 do the same for
				// steps 1 to 3, each checking vars[11] and passing on when it does not match.
				vars[11] = (vars[11] + 1);

				frame = 1;
				states[12] = 6;
				continue;
			case 2:
				if (vars[11] != 1) {
					states[12]++;
					continue;
				}
				frame = 0;

				vars[11] = (vars[11] + 1);

				states[12] = 6;
				continue;
			case 3:
				if (vars[11] != 2) {
					states[12]++;
					continue;
				}
				// Arrangement 0 picks pose 13 for step 3, and any other value picks pose 14.
				if (Egg.getArrange() == 0) {
					frame = 1;
				} else {
					frame = 2;
				}

				vars[11] = (vars[11] + 1);

				states[12] = 6;
				continue;
			case 4:
				if (vars[11] != 3) {
					states[12]++;
					continue;
				}
				frame = 0;

				vars[11] = (vars[11] + 1);

				states[12] = 6;
				continue;
			case 5:
				if (vars[11] != 4) {
					states[12]++;
					continue;
				}
				// Step 4 finishes. resetPlay lets the next animatePlay start from scratch, and
				// state 10 returns false within this same call.
				resetPlay();
				Egg.switch_anim(0, true);

				states[12] = 10;
				continue;
			case 6:
				// tick restarts for the new step and the call ends. The next call passes through
				// states 7 and 9 back to state 1 without drawing.
				tick = 0;
				states[12]++;
				break;
			case 7:
				states[12] = 9;
				continue;
			case 8:
				tick = (tick + 1);
				states[12]++;
				break;
			case 9:
				states[12] = 1;
				break;
			case 10:
				return false;
			default:
				continue;
			}
			return true;
		}
	}

	/**
	 * meal picks the effect set: true gives spriteRects 12–14 at [1]–[8], and false gives 15–17 at
	 * [9]–[16]. frame is left as it was.
	 */
	public static void startFeeding(boolean meal) {
		flags[4] = meal;
		tick = 6;
		vars[14] = 0;
	}

	/**
	 * Runs eight steps counted by vars[14], 0 to 7, one per tick period. Even steps draw the
	 * character at [53],[54] and odd steps at [55],[56]. Steps 0 to 5 add an effect that moves
	 * through three rectangles, in pairs from step 2 onward, and step 6 shows only the character.
	 */
	public static boolean animateFeeding() {
		// The pose alternates between 15 and 16; for example, step 5 gives 15 + 1 = 16.
		vars[15] = (15 + vars[14] % 2);

		TamagotchiCanvas.idleTimers[1] = 0;

		TamagotchiCanvas2.drawFrame(true, true,
				TamagotchiCanvas2.uiStrings[32], "");

		switch (vars[14]) {
		case 0:
			TamagotchiCanvas2
					.drawEggSpriteRect(EggAnimator.sprite, (characterOffsets[(stage - 1)][variant][53]),
							(characterOffsets[(stage - 1)][variant][54]),
							characterFrames[(stage -
									1)][variant][vars[15]]);
			if (flags[4]) {
				TamagotchiCanvas2.drawSpriteShiftedByDroppings(TamagotchiCanvas2.iconSheet, characterOffsets[(stage - 1)][variant][1], characterOffsets[(stage - 1)][variant][2], TamagotchiCanvas2.spriteRects[12]);

			} else
			{
				TamagotchiCanvas2.drawSpriteShiftedByDroppings(TamagotchiCanvas2.iconSheet, (characterOffsets[(stage - 1)][variant][9]), (characterOffsets[(stage - 1)][variant][10])
						, TamagotchiCanvas2.spriteRects[15]);

			}

			break;
		case 1:
			TamagotchiCanvas2
					.drawEggSpriteRect(EggAnimator.sprite, (characterOffsets[(stage - 1)][variant][55]),
							(characterOffsets[(stage - 1)][variant][56]),
							characterFrames[(stage -
									1)][variant][vars[15]]);
			if (flags[4]) {
				TamagotchiCanvas2.drawSpriteShiftedByDroppings(TamagotchiCanvas2.iconSheet, characterOffsets[(stage - 1)][variant][3], characterOffsets[(stage - 1)][variant][4],
						TamagotchiCanvas2.spriteRects[12]);
			} else {
				TamagotchiCanvas2.drawSpriteShiftedByDroppings(TamagotchiCanvas2.iconSheet, (characterOffsets[(stage - 1)][variant][11]), (characterOffsets[(stage - 1)][variant][12])
						,
						TamagotchiCanvas2.spriteRects[15]);
			}

			break;
		case 2:
		case 3:
			if (vars[14] == 2) {
				TamagotchiCanvas2
						.drawEggSpriteRect(EggAnimator.sprite, (characterOffsets[(stage - 1)][variant][53]),
								(characterOffsets[(stage - 1)][variant][54]),
								characterFrames[(stage -
										1)][variant][vars[15]]);
			}
			else {
				TamagotchiCanvas2.drawEggSpriteRect(
						EggAnimator.sprite, (characterOffsets[(stage - 1)][variant][55]),
						(characterOffsets[(stage - 1)][variant][56]),
						characterFrames[(stage - 1)][variant][vars[15]]);

			}

			if (flags[4]) {
				TamagotchiCanvas2.drawSpriteShiftedByDroppings(TamagotchiCanvas2.iconSheet, characterOffsets[(stage - 1)][variant][5], characterOffsets[(stage - 1)][variant][6],
						TamagotchiCanvas2.spriteRects[13]);

			} else
			{
				TamagotchiCanvas2.drawSpriteShiftedByDroppings(TamagotchiCanvas2.iconSheet, (characterOffsets[(stage - 1)][variant][13]), (characterOffsets[(stage - 1)][variant][14])
						,
						TamagotchiCanvas2.spriteRects[16]);
			}

			break;
		case 4:
		case 5:
			if (vars[14] == 4)
				TamagotchiCanvas2
						.drawEggSpriteRect(EggAnimator.sprite, (characterOffsets[(stage - 1)][variant][53]),
								(characterOffsets[(stage - 1)][variant][54]),
								characterFrames[(stage -
										1)][variant][vars[15]]);
			else {
				TamagotchiCanvas2
						.drawEggSpriteRect(EggAnimator.sprite, (characterOffsets[(stage - 1)][variant][55]),
								(characterOffsets[(stage - 1)][variant][56]),
								characterFrames[(stage -
										1)][variant][vars[15]]);
			}

			if (flags[4]) {
				TamagotchiCanvas2.drawSpriteShiftedByDroppings(TamagotchiCanvas2.iconSheet, characterOffsets[(stage - 1)][variant][7], characterOffsets[(stage - 1)][variant][8],
						TamagotchiCanvas2.spriteRects[14]);

			} else
			{
				TamagotchiCanvas2.drawSpriteShiftedByDroppings(TamagotchiCanvas2.iconSheet, (characterOffsets[(stage - 1)][variant][15]), (characterOffsets[(stage - 1)][variant][16])
						,
						TamagotchiCanvas2.spriteRects[17]);
			}

			break;
		case 6:
			TamagotchiCanvas2
					.drawEggSpriteRect(EggAnimator.sprite, (characterOffsets[(stage - 1)][variant][53]),
							(characterOffsets[(stage - 1)][variant][54]),
							characterFrames[(stage -
									1)][variant][vars[15]]);
			break;
		case 7:
			TamagotchiCanvas2
					.drawEggSpriteRect(EggAnimator.sprite, (characterOffsets[(stage - 1)][variant][55]),
							(characterOffsets[(stage - 1)][variant][56]),
							characterFrames[(stage -
									1)][variant][vars[15]]);

			// Step 7 hands control back with Egg.switch_anim but still returns true. startFeeding
			// sets tick to 6, so the check below moves vars[14] to 1 within this same call, and a
			// further call would continue from step 1.
			Egg.switch_anim(0, true);

			vars[14] = 0;
			startFeeding(flags[4]);
			break;
		default:
			break;
		}

		TamagotchiCanvas2.drawStatusAndRefresh();

		// Steps advance every 7 calls. Step 0 lasts one call, because startFeeding sets tick to 6.
		if (tick >= 6) {
			tick = 0;
			vars[14] = (vars[14] + 1);

			frame = ((frame + 1) % 2);
		}
		else {
			tick = (tick + 1);
		}

		return true;
	}

	public static void resetSleep() {
		// Primes only tick and frame. animateSleep keeps no other state and never ends by itself.
		tick = 6;
		frame = 0;
	}

	public static boolean animateSleep() {
		// Egg.lamp_check runs on every frame, before anything is drawn.
		Egg.lamp_check();

		TamagotchiCanvas2.drawFrame(true, true,
				TamagotchiCanvas2.uiStrings[32], "");

		// Poses 17/18 are drawn at [69]–[72], with spriteRects 22/23 at [73]–[76].
		TamagotchiCanvas2
				.drawEggSpriteRect(EggAnimator.sprite, (characterOffsets[(stage - 1)][variant][(69 + frame * 2)
				]),
						(characterOffsets[(stage - 1)][variant][(70 + frame * 2)]),
						characterFrames[(stage -
								1)][variant][(17 + frame)]);

		TamagotchiCanvas2.drawSpriteShiftedByDroppings(TamagotchiCanvas2.iconSheet, characterOffsets[(stage - 1)][variant][(73 + frame * 2)], characterOffsets[(stage - 1)][variant][(74 + frame * 2)],
				TamagotchiCanvas2.spriteRects[(22 + frame)]);

		TamagotchiCanvas2.drawStatusAndRefresh();

		if (tick >= 6) {
			tick = 0;
			frame = ((frame + 1) % 2);
		}
		else {
			tick = (tick + 1);
		}

		return true;
	}

	public static void resetPoop() {
		states[15] = 0;
	}

	/**
	 * Has two phases: pose 19 shuffles between two spots, then pose 20 is shown under an overlay
	 * that alternates. After that it increments Egg.data[235] and ends.
	 */
	public static boolean animatePoop() {
		while (true) {
			switch (states[15]) {
			case 0:
				tick = 3;
				vars[16] = 0;
				// The shuffle length is twice what randomInt(3, 4) returns. For example, 3 gives 6
				// moves; either value gives an even count, so the last move drawn is at [63],[64].
				vars[17] = (TamagotchiCanvas.randomInt(3, 4) * 2);
				states[15]++;
				continue;
			case 1:
				if (vars[16] >= vars[17]) {
					states[15]++;
					continue;
				}
				TamagotchiCanvas2.drawFrame(false, true,
						TamagotchiCanvas2.uiStrings[32], "");

				TamagotchiCanvas2.drawEggSpriteRect(EggAnimator.sprite, (characterOffsets[(stage - 1)][variant][(61 + vars[16] % 2 * 2)]), (characterOffsets[(stage - 1)][variant][(62 + vars[16] % 2 * 2)]), characterFrames[(stage -
						1)][variant][19]);

				TamagotchiCanvas2.drawStatusAndRefresh();

				// The pose moves every 4 calls, as tick runs from 0 to 3. The first move comes on
				// the first call, because tick starts at 3.
				if (tick >= 3) {
					vars[16] = (vars[16] + 1);
					tick = 0;
					break;
				}
				tick = (tick + 1);
				break;
			case 2:
				// The overlay phase uses 7-call steps and starts at tick 6, so its first step
				// lasts only one call.
				tick = 6;
				vars[16] = 0;
				states[15]++;
				continue;
			case 3:
				// Four overlay steps alternate spriteRects 19 and 20. Then data[235] is
				// incremented once, control is handed back, and the state is reset so the next
				// call starts over.
				if (vars[16] >= 4) {
					Egg.data[235]++;

					Egg.switch_anim(0, true);
					resetPoop();

					return false;
				}
				TamagotchiCanvas2.drawFrame(false, true,
						TamagotchiCanvas2.uiStrings[32], "");

				TamagotchiCanvas2.drawEggSpriteRect(EggAnimator.sprite, (characterOffsets[(stage - 1)][variant][65]), (characterOffsets[(stage - 1)][variant][66]), characterFrames[(stage -
						1)][variant][20]);

				TamagotchiCanvas2.drawSpriteAtCharacterOffset(TamagotchiCanvas2.iconSheet, (characterOffsets[(stage - 1)][variant][67]), (characterOffsets[(stage - 1)][variant][68]), TamagotchiCanvas2.spriteRects[19 + vars[16] % 2]);

				TamagotchiCanvas2.drawStatusAndRefresh();

				if (tick >= 6) {
					vars[16] = (vars[16] + 1);
					tick = 0;
					break;
				}
				tick = (tick + 1);
				break;
			default:
				continue;
			}
			return true;
		}
	}

	public static void resetEvolve() {
		states[16] = 0;
	}

	// State machine: hatching for stage 0, otherwise a flashing growth animation.
	public static boolean animateEvolve() {
		// Each continue moves to another state within the same call. A break returns true, and
		// state 12 returns false.
		while (true) {
			switch (states[16]) {
			case 0:
				if (stage != 0) {
					states[16] = 4;
					continue;
				}
				TamagotchiCanvas.playTrack(4);
				TamagotchiCanvas.vibrate(500);

				// setStage(0, 2) reloads the egg sheet and sets mode 2 only if the last recorded
				// stage or variant differs.
				setStage(0, 2);

				states[16]++;
				continue;
			case 1:
				TamagotchiCanvas2.drawFrame(true, true,
						TamagotchiCanvas2.uiStrings[32], "");

				// The hatch frame frames[variant][2] is drawn at the third pair of
				// positions[variant] and held until tick reaches 12. tick is not reset on entry,
				// so the length of the hold depends on its value when the animation begins.
				TamagotchiCanvas2.drawEggSpriteRect(EggAnimator.sprite, (positions[variant][4]), (positions[variant][5]), frames[variant][2]);

				TamagotchiCanvas2.drawStatusAndRefresh();

				if (tick >= 12) {
					states[16]++;
					continue;
				}
				tick = (tick + 1);
				break;
			case 2:
				TamagotchiCanvas.playTrack(0);

				// Loads stage 1 with mode 2 and returns true. The next call passes through states
				// 3 and 12 and returns false.
				setStage(1, 2);

				states[16]++;
				break;
			case 3:
				states[16] = 12;
				continue;
			case 4:
				TamagotchiCanvas.playTrack(2);

				// The icon sheet is freed for the duration and lowMemoryMode is set to 1. iconSheet stays
				// null until state 5 reloads it and clears it.
				TamagotchiCanvas2.iconSheet = null;
				System.gc();

				TamagotchiCanvas.lowMemoryMode = 1;
				// vars[18] counts the passes that draw pose 0, and the animation ends when it
				// reaches 7.
				vars[18] = 0;
				tick = 6;
				states[16]++;
				continue;
			case 5:
				// While tick is below 12, states 10 and 11 raise it by one every two calls without
				// drawing, which takes 12 calls from tick 6. tick is never reset afterwards, so
				// every later pass goes straight to drawing.
				if (tick < 12) {
					states[16] = 10;
					continue;
				}
				TamagotchiCanvas2.drawFrame(true, true,
						TamagotchiCanvas2.uiStrings[32], "");

				// Each pass clears the frame here, draws pose 0 at [17],[18] in state 7, then
				// spends two more calls in states 8, 9 and 11 raising vars[18]. Seven passes draw
				// the pose, and the eighth clears without drawing it before finishing.
				if (vars[18] != 7) {
					states[16] = 7;
					continue;
				}
				TamagotchiCanvas2.drawStatusAndRefresh();
				// This runs inside paint, so the repaint is only queued: serving it here
				// (refreshScreen) would paint this same step again from within itself.
				canvas.repaint();
				states[16] = 12;
				TamagotchiCanvas2.iconSheet = null;
				System.gc();

				TamagotchiCanvas2.iconSheet = TamagotchiCanvas.loadPngImage("icon");
				TamagotchiCanvas.lowMemoryMode = 0;
				continue;
			case 6:
				states[16] = 8;
				continue;
			case 7:
				TamagotchiCanvas2.drawEggSpriteRect(EggAnimator.sprite, (characterOffsets[(stage - 1)][variant][17]), (characterOffsets[(stage - 1)][variant][18]), characterFrames[(stage - 1)][variant][0]);

				TamagotchiCanvas2.drawStatusAndRefresh();

				states[16]++;
				break;
			case 8:
				vars[18] += 1;
				states[16]++;
				break;
			case 9:
				states[16] = 11;
				continue;
			case 10:
				tick = (tick + 1);
				states[16]++;
				break;
			case 11:
				states[16] = 5;
				break;
			case 12:
				return false;
			default:
				continue;
			}
			return true;
		}
	}

}
