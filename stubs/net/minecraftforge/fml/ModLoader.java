// Stand-in for the host (Forge 1.20.1): loads the mods on the class path. Each folder that holds
// META-INF/mods.toml is a mod; for every modId in it, the class marked @Mod with that id is constructed
// with a mod bus of its own, which then gets the registration event and common setup.
package net.minecraftforge.fml;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

public class ModLoader {
    /** @return the folder of every mod, whose data/ folder is its data pack. */
    public static List<Path> load() throws Exception {
        List<Path> rMods = new ArrayList<>();
        for (URL tDescriptor : Collections.list(ModLoader.class.getClassLoader().getResources("META-INF/mods.toml"))) {
            Path tFile = Path.of(tDescriptor.toURI()), tRoot = tFile.getParent().getParent();
            Matcher tID = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(tFile));
            while (tID.find()) load(tRoot, tID.group(1));
            rMods.add(tRoot);
        }
        return rMods;
    }

    private static void load(Path aRoot, String aModID) throws Exception {
        List<Class<?>> tMods = new ArrayList<>();
        try (Stream<Path> tFiles = Files.walk(aRoot)) {
            for (Path tFile : tFiles.filter(aFile -> aFile.toString().endsWith(".class")).toList()) {
                String tName = aRoot.relativize(tFile).toString().replace(File.separatorChar, '.');
                Class<?> tClass = Class.forName(tName.substring(0, tName.length() - 6), false, ModLoader.class.getClassLoader());
                if (tClass.isAnnotationPresent(Mod.class) && tClass.getAnnotation(Mod.class).value().equals(aModID)) tMods.add(tClass);
            }
        }
        // Each mod is constructed, registered and set up before the next one starts, and
        // RegisterEvent comes only for recipe serializers; Forge runs each phase for all mods
        // first and fires RegisterEvent for every registry.
        for (Class<?> tMod : tMods) {
            IEventBus tModBus = new EventBus();
            FMLJavaModLoadingContext.construct(tMod, tModBus);
            tModBus.post(new RegisterEvent(ForgeRegistries.RECIPE_SERIALIZERS));
            FMLCommonSetupEvent tSetup = new FMLCommonSetupEvent();
            tModBus.post(tSetup);
            tSetup.runWork();
        }
    }
}
