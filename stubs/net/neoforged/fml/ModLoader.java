// Stand-in for NeoForge's mod loader: finds the @Mod and @EventBusSubscriber classes beside each neoforge.mods.toml, builds the mods for a side, registers their subscribers and posts registration (mixins are woven earlier, by MixinAgent).
package net.neoforged.fml;

import com.simibubi.create.AllItems;

import java.lang.reflect.Constructor;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public class ModLoader {

    public static void load(Dist dist) {
        // the game and Create register their items before any mod is built
        List.of(Items.AIR, AllItems.FILTER);
        // One bus is shared by every mod here, whereas NeoForge gives each mod its own, so any
        // mod's listeners also receive events posted for the others.
        IEventBus mod_bus = new IEventBus();
        List<Class<?>> classes = scan();
        List<Class<?>> mods = new ArrayList<>(classes.stream().filter(type -> type.isAnnotationPresent(Mod.class)).toList());
        mods.sort(Comparator.comparingInt(type -> type.getAnnotation(Mod.class).dist().length == 1 ? 1 : 0));
        for (Class<?> mod : mods) {
            Mod annotation = mod.getAnnotation(Mod.class);
            if (Arrays.asList(annotation.dist()).contains(dist)) construct(mod, mod_bus, new ModContainer(annotation.value()), dist);
        }
        for (Class<?> subscriber : classes) {
            EventBusSubscriber annotation = subscriber.getAnnotation(EventBusSubscriber.class);
            if (annotation != null && Arrays.asList(annotation.value()).contains(dist)) mod_bus.register(subscriber);
        }
        for (Registry<?> registry : BuiltInRegistries.REGISTRY) mod_bus.post(new RegisterEvent(registry));
        if (dist == Dist.CLIENT) mod_bus.post(new RegisterMenuScreensEvent());
    }

    private static void construct(Class<?> mod, IEventBus mod_bus, ModContainer container, Dist dist) {
        try {
            Constructor<?> constructor = mod.getConstructors()[0];
            Object[] args = Arrays.stream(constructor.getParameterTypes())
                    .map(type -> type == IEventBus.class ? mod_bus : type == ModContainer.class ? container : dist).toArray();
            constructor.newInstance(args);
        } catch (ReflectiveOperationException error) {
            throw new IllegalStateException("Cannot build mod " + mod, error);
        }
    }

    /** The classes beside each mod's META-INF/neoforge.mods.toml whose bytes name @Mod or @EventBusSubscriber, loaded without being initialised. */
    private static List<Class<?>> scan() {
        List<Class<?>> found = new ArrayList<>();
        try {
            for (URL toml : Collections.list(ClassLoader.getSystemResources("META-INF/neoforge.mods.toml"))) {
                Path root = Path.of(toml.toURI()).getParent().getParent();
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
                        String bytes = new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1);
                        // Classes are chosen by searching the raw bytes for the annotation
                        // descriptors, not by parsing the class file as NeoForge's annotation
                        // scanner does.
                        if (!bytes.contains("Lnet/neoforged/fml/common/Mod;") && !bytes.contains("Lnet/neoforged/fml/common/EventBusSubscriber;")) continue;
                        String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".").replaceAll("\\.class$", "");
                        found.add(Class.forName(name, false, ClassLoader.getSystemClassLoader()));
                    }
                }
            }
        } catch (Exception error) {
            throw new IllegalStateException("Cannot scan the mods", error);
        }
        return found;
    }
}
