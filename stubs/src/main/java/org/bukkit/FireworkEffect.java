/* Stand-in for the Minecraft server's Bukkit API, which no registry serves: written from XRun's callers (see README). */
package org.bukkit;

public class FireworkEffect {
    /**
     * Only BALL exists here, while Bukkit's Type also has BALL_LARGE, STAR, BURST and CREEPER.
     */
    public enum Type { BALL }

    private final Type type;
    private final Color color;

    private FireworkEffect(Type type, Color color) {
        this.type = type;
        this.color = color;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public String toString() {
        return type + " " + color;
    }

    public static class Builder {
        private Type type;
        private Color color;

        public Builder with(Type type) {
            this.type = type;
            return this;
        }

        public Builder withColor(Color color) {
            this.color = color;
            return this;
        }

        public FireworkEffect build() {
            return new FireworkEffect(type, color);
        }
    }
}
