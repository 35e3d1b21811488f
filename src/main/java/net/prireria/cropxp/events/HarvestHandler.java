/*
 * Grants experience when a player breaks a block that has a crop entry, through the after-break
 * callback set up in register. execute runs a chain of early exits: a non-class_3218 world, the
 * mod disabled, creative mode without dropInCreative, no entry, the entry disabled, unmatched
 * conditions or the wrong tool. It then rolls an ordinary orb and, when LevelZ is enabled and
 * available, a separate LevelZ orb, each with a chance and range taken from the entry or from
 * config defaults. Condition checks compare each listed block property with its JSON value and log
 * each distinct type mismatch once, and CropDataLoader clears that log on every reload.
 */
package net.prireria.cropxp.events;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.class_1303;
import net.minecraft.class_1657;
import net.minecraft.class_1936;
import net.minecraft.class_2248;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3532;
import net.minecraft.class_5819;
import net.prireria.cropxp.CropXpMod;
import net.prireria.cropxp.config.ConfigManager;
import net.prireria.cropxp.config.CropEntry;
import net.prireria.cropxp.config.CropXpConfig;
import net.prireria.cropxp.data.CropDataLoader;
import net.prireria.cropxp.levelz.LevelZBridge;

public final class HarvestHandler
{
	private HarvestHandler() {}

	/** Dedupe repeated type-mismatch warnings across calls. */
	private static final Set<String> LOGGED_TYPE_MISMATCHES = ConcurrentHashMap.newKeySet();

	public static void register()
	{
		// Only the position's three coordinates and the broken state are forwarded; the block
		// entity is ignored.
		PlayerBlockBreakEvents.AFTER.register((world, player, pos, state, blockEntity) -> execute(world, player, pos.method_10263(), pos.method_10264(), pos.method_10260(), state));
	}

	private static void execute(class_1936 world, class_1657 player, double x, double y, double z, class_2680 state)
	{
		// The pattern also binds server, which the spawns below need.
		if (!(world instanceof class_3218 server))
		{
			return;
		}

		CropXpConfig cfg = ConfigManager.get();
		if (!cfg.general.enabled)
		{
			return;
		}

		if (player.method_7337() && !cfg.general.dropInCreative)
		{
			return;
		}

		class_2248 block = state.method_26204();
		CropEntry entry = CropDataLoader.getEntry(block);
		if (entry == null)
		{
			return;
		}

		// enabled is a Boolean, so null counts as enabled; only an explicit false stops here.
		if (Boolean.FALSE.equals(entry.enabled))
		{
			return;
		}

		if (!matchConditions(state, entry.conditions))
		{
			return;
		}

		// A null or false requiresCorrectTool skips the tool check entirely.
		if (Boolean.TRUE.equals(entry.requiresCorrectTool) && !player.method_7305(state))
		{
			return;
		}

		// Both rolls draw from this one random source in turn, so the LevelZ roll uses the draws
		// that follow the vanilla ones.
		class_5819 rng = player.method_59922();

		// Vanilla orb
		CropEntry.XpValues v = entry.vanilla;
		// Each field falls back on its own, so an entry may set chance and still take min and max
		// from the config defaults.
		double xpChance = v != null && v.chance != null ? v.chance : cfg.general.defaults.chance;
		// Chance is clamped to [0,1] and compared with <=; for example, 0.25 passes when the draw
		// is at most 0.25, and a negative chance becomes 0.
		if (rng.method_43058() <= Math.max(0, Math.min(1, xpChance)))
		{
			int xpMin = v != null && v.min != null ? v.min : cfg.general.defaults.min;
			int xpMax = v != null && v.max != null ? v.max : cfg.general.defaults.max;
			int min = Math.max(0, xpMin);
			// min is raised to 0 and max to at least min; for example, min 5 max 2 gives 5..5, and
			// min -3 max 4 gives 0..4.
			int max = Math.max(min, xpMax);
			int xp = class_3532.method_15395(rng, min, max);
			// A roll of 0 spawns no orb.
			if (xp > 0)
			{
				class_1303 orb = new class_1303(server, x, y, z, xp);
				server.method_8649(orb);
			}
		}

		// LevelZ orb
		if (cfg.levelz.enabled && LevelZBridge.isAvailable())
		{
			// Rolled independently, so this can drop even when the vanilla roll failed, using the
			// same clamping as above.
			CropEntry.XpValues lz = entry.levelz;
			double lzChance = lz != null && lz.chance != null ? lz.chance : cfg.levelz.defaults.chance;
			if (rng.method_43058() <= Math.max(0, Math.min(1, lzChance)))
			{
				int lzMin = lz != null && lz.min != null ? lz.min : cfg.levelz.defaults.min;
				int lzMax = lz != null && lz.max != null ? lz.max : cfg.levelz.defaults.max;
				int lzClampedMin = Math.max(0, lzMin);
				int lzClampedMax = Math.max(lzClampedMin, lzMax);
				int lzXp = class_3532.method_15395(rng, lzClampedMin, lzClampedMax);
				if (lzXp > 0)
				{
					LevelZBridge.spawn(server, x, y, z, lzXp);
				}
			}
		}
	}

	/**
	 * Called by CropDataLoader after each reload so that mismatches in newly loaded data are
	 * reported again.
	 */
	public static void clearTypeMismatchWarnings()
	{
		LOGGED_TYPE_MISMATCHES.clear();
	}

	private static boolean matchConditions(class_2680 state, Map<String, Object> conditions)
	{
		// No conditions means every state matches.
		if (conditions == null || conditions.isEmpty())
		{
			return true;
		}
		for (var e : conditions.entrySet())
		{
			// A condition naming a property the block lacks fails the match instead of being
			// ignored.
			var prop = state.method_26204().method_9595().method_11663(e.getKey());
			if (prop == null)
			{
				return false;
			}
			Object actual = state.method_11654(prop);
			// Every condition must match; the first failure returns false.
			if (!matchValue(state.method_26204(), e.getKey(), actual, e.getValue()))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Compare a block-property value against a condition value, using type-appropriate
	 * comparison. Numbers compare as ints (GSON deserializes JSON numbers as Double, so
	 * comparing Double == Integer via equals() would always fail). Strings compare by
	 * equalsIgnoreCase against toString() so data authors can target enum values like
	 * "acacia" vs ACACIA. When types are incompatible, log a one-time warning to help
	 * data-pack authors diagnose malformed conditions.
	 */
	private static boolean matchValue(class_2248 block, String propName, Object actual, Object expected)
	{
		if (expected instanceof Number en && actual instanceof Number an)
		{
			// intValue truncates, so a condition value of 2.7 matches an actual value of 2.
			return an.intValue() == en.intValue();
		}
		if (expected instanceof Boolean && actual instanceof Boolean)
		{
			return actual.equals(expected);
		}
		// A string never matches number or boolean properties; those cases fall through to the
		// mismatch log.
		if (expected instanceof String en && !(actual instanceof Number) && !(actual instanceof Boolean))
		{
			return actual.toString().equalsIgnoreCase(en);
		}
		// The key joins the block, the property and both type names, so each distinct combination
		// warns only once until cleared.
		String key = block + "|" + propName + "|" + (expected != null ? expected.getClass().getSimpleName() : "null") + "->" + (actual != null ? actual.getClass().getSimpleName() : "null");
		if (LOGGED_TYPE_MISMATCHES.add(key))
		{
			CropXpMod.LOGGER.warn("[CropXp] Type mismatch in conditions for block {} property '{}': expected {} ({}), actual {} ({}). Check your data pack JSON.",
				block, propName, expected, expected != null ? expected.getClass().getSimpleName() : "null", actual, actual != null ? actual.getClass().getSimpleName() : "null");
		}
		return false;
	}
}
