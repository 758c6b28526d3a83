// Stand-in for Mojang's Brigadier (not served here; the Paper server provides the real one), written from the plug-in's calls.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

public final class IntegerArgumentType {
    private IntegerArgumentType() {
    }

    public static ArgumentType<Integer> integer() {
        return reader -> reader.readInt();
    }

    public static int getInteger(CommandContext<?> context, String name) {
        return context.getArgument(name, Integer.class);
    }
}
