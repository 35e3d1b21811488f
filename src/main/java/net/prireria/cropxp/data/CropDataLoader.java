/*
 * Loads per-block crop XP entries from the .json resources under cropxp/crops on each resource
 * reload and publishes them as an immutable map keyed by class_2248. method_14491 builds a fresh
 * map and skips entries that have no block or whose id does not resolve. It then swaps that map
 * into the shared volatile CROPS field in one assignment, so getEntry and getAll never see a
 * half-built map. Only after the swap does it clear HarvestHandler's mismatch warnings and call
 * ConfigManager.reload.
 */
package net.prireria.cropxp.data;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.resource.SimpleSynchronousResourceReloadListener;
import net.minecraft.class_2248;
import net.minecraft.class_2960;
import net.minecraft.class_3298;
import net.minecraft.class_3300;
import net.minecraft.class_7923;
import net.prireria.cropxp.CropXpMod;
import net.prireria.cropxp.config.ConfigManager;
import net.prireria.cropxp.config.CropEntry;
import net.prireria.cropxp.events.HarvestHandler;

public final class CropDataLoader implements SimpleSynchronousResourceReloadListener
{
	private static final Gson GSON = new Gson();
	private static final String DIR = "cropxp/crops";
	private static final class_2960 FABRIC_ID = class_2960.method_60655("cropxp", "crops");

	/**
	 * Starts empty, so lookups before the first reload return null; each reload replaces the whole
	 * map rather than changing it.
	 */
	private static volatile Map<class_2248, CropEntry> CROPS = Collections.emptyMap();

	@Override
	public class_2960 getFabricId()
	{
		return FABRIC_ID;
	}

	@Override
	public void method_14491(class_3300 manager)
	{
		Map<class_2248, CropEntry> map = new HashMap<>();
		List<String> skippedUnregistered = new ArrayList<>();
		// Each key is a resource id and each value is its resource; only ids whose path ends in
		// .json pass the filter.
		Map<class_2960, class_3298> resources = manager.method_14488(DIR, id -> id.method_12832().endsWith(".json"));
		int total = resources.size();
		for (var e : resources.entrySet())
		{
			try (BufferedReader r = new BufferedReader(new InputStreamReader(e.getValue().method_14482(), StandardCharsets.UTF_8)))
			{
				CropEntry entry = GSON.fromJson(r, CropEntry.class);
				// A file that parses to JSON null, or has a missing or empty block field, is
				// logged and skipped.
				if (entry == null || entry.block == null || entry.block.isEmpty())
				{
					CropXpMod.LOGGER.warn("[CropXp] Skipping invalid crop entry: {}", e.getKey());
					continue;
				}
				class_2960 blockId = class_2960.method_12829(entry.block);
				// Ids that fail to parse or fail the registry check are gathered for one summary
				// log instead of a warning each.
				if (blockId == null || !class_7923.field_41175.method_10250(blockId))
				{
					skippedUnregistered.add(entry.block);
					continue;
				}
				class_2248 block = class_7923.field_41175.method_10223(blockId);
				// If two files name the same block, whichever comes later in the resources map's
				// iteration order wins.
				map.put(block, entry);
			}
			catch (IOException | JsonSyntaxException ex)
			{
				// A read or JSON syntax error skips only this file, and loading goes on with the
				// rest.
				CropXpMod.LOGGER.warn("[CropXp] Failed to load crop entry {}: {}", e.getKey(), ex.getMessage());
			}
		}
		// Map.copyOf gives an immutable map, and the single volatile write publishes it all at
		// once.
		CROPS = Map.copyOf(map);
		if (skippedUnregistered.isEmpty())
		{
			CropXpMod.LOGGER.info("[CropXp] Loaded {} crop entries", CROPS.size());
		}
		else
		{
			// total counts every .json file found, including invalid and failed ones; for example,
			// 10 files with 1 invalid and 2 unregistered log "Loaded 7 of 10 … 2 skipped".
			CropXpMod.LOGGER.info("[CropXp] Loaded {} of {} crop entries; {} skipped (block not registered): {}", CROPS.size(), total, skippedUnregistered.size(), skippedUnregistered);
		}
		HarvestHandler.clearTypeMismatchWarnings();
		ConfigManager.reload();
	}

	public static CropEntry getEntry(class_2248 block)
	{
		return CROPS.get(block);
	}

	public static Map<class_2248, CropEntry> getAll()
	{
		// Returns the shared immutable map itself; callers can't modify it, and a later reload
		// replaces it instead.
		return CROPS;
	}
}
