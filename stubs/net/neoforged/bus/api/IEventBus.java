// Stand-in for NeoForge's IEventBus: listeners by event type; register(Class) takes the class's static @SubscribeEvent methods.
package net.neoforged.bus.api;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class IEventBus {

    private record Listener<T extends Event>(Class<T> type, Consumer<T> consumer) { }

    private final List<Listener<?>> listeners = new ArrayList<>();

    public <T extends Event> void addListener(Class<T> type, Consumer<T> consumer) {
        listeners.add(new Listener<>(type, consumer));
    }

    @SuppressWarnings("unchecked")
    public void register(Class<?> subscriber) {
        for (Method method : subscriber.getMethods()) {
            if (!method.isAnnotationPresent(SubscribeEvent.class) || !Modifier.isStatic(method.getModifiers())) continue;
            addListener((Class<Event>) method.getParameterTypes()[0], event -> {
                try {
                    // A listener's exception arrives wrapped in IllegalStateException, whereas
                    // NeoForge lets it propagate as thrown.
                    method.invoke(null, event);
                } catch (ReflectiveOperationException error) {
                    throw new IllegalStateException("Listener " + method + " failed", error);
                }
            });
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends Event> T post(T event) {
        // Calls listeners in the order they were added, without NeoForge's priorities.
        for (Listener<?> listener : List.copyOf(listeners)) {
            if (listener.type().isInstance(event)) ((Consumer<T>) listener.consumer()).accept(event);
        }
        return event;
    }
}
