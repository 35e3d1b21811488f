/*
 * Spawns LevelZ experience orbs through reflection, so the mod still runs when LevelZ is absent.
 * The orb constructor is looked up once when the class initializes. If the class or a constructor
 * taking class_1937, three doubles and an int is missing, ORB_CTOR stays null, isAvailable reports
 * false and spawn does nothing.
 */
package net.prireria.cropxp.levelz;

import java.lang.reflect.Constructor;

import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.prireria.cropxp.CropXpMod;

public final class LevelZBridge
{
	private static final Constructor<?> ORB_CTOR = resolveOrbCtor();

	private LevelZBridge() {}

	private static Constructor<?> resolveOrbCtor()
	{
		try
		{
			Class<?> cls = Class.forName("net.levelz.entity.LevelExperienceOrbEntity");
			return cls.getConstructor(class_1937.class, double.class, double.class, double.class, int.class);
		}
		catch (ClassNotFoundException e)
		{
			CropXpMod.LOGGER.info("LevelZ not detected; LevelZ XP drops disabled.");
			return null;
		}
		catch (Throwable e)
		{
			// Catching Throwable handles a missing constructor and linkage or security errors all
			// the same way.
			CropXpMod.LOGGER.warn("LevelZ detected but LevelExperienceOrbEntity constructor not found ({}); LevelZ XP drops disabled.", e.toString());
			return null;
		}
	}

	public static boolean isAvailable()
	{
		return ORB_CTOR != null;
	}

	public static void spawn(class_3218 world, double x, double y, double z, int amount)
	{
		// Non-positive amounts are dropped here as well as by the caller.
		if (ORB_CTOR == null || amount <= 0) return;
		try
		{
			class_1297 orb = (class_1297) ORB_CTOR.newInstance(world, x, y, z, amount);
			world.method_8649(orb);
		}
		catch (Throwable e)
		{
			// A failed construction or spawn is logged on each call and never reaches the caller.
			CropXpMod.LOGGER.warn("Failed to spawn LevelZ XP orb: {}", e.toString());
		}
	}
}
