// Stand-in for Mojang's Brigadier (not served here; the Paper server provides the real one), written from the plug-in's calls.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Runs a typed command (without its slash) through the registered nodes, as a server does. */
public class CommandDispatcher<S> {
    private final LiteralCommandNode<S> root = new LiteralCommandNode<>("", source -> true, null);

    /**
     * Takes an already built literal node and returns nothing, where Brigadier's register takes a
     * LiteralArgumentBuilder and returns the node it builds.
     */
    public void register(LiteralCommandNode<S> node) {
        root.addChild(node);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = walk(new StringReader(input), source, arguments);
        if (node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command");
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    /** What the client offers for the last, partial word of the input. */
    public List<String> suggest(String input, S source) {
        int start = input.lastIndexOf(' ') + 1;
        Map<String, Object> arguments = new HashMap<>();
        List<String> offered = new ArrayList<>();
        try {
            CommandNode<S> node = walk(new StringReader(input.substring(0, Math.max(start - 1, 0))), source, arguments);
            for (CommandNode<S> child : node.getChildren()) {
                // Only argument children with custom suggestions are asked; literal children and
                // argument types' own suggestions offer nothing here, whereas Brigadier also
                // offers each literal name that starts with the partial word.
                if (child.canUse(source) && child instanceof ArgumentCommandNode<S, ?> argument && argument.getCustomSuggestions() != null) {
                    offered.addAll(argument.getCustomSuggestions()
                            .getSuggestions(new CommandContext<>(source, arguments), new SuggestionsBuilder(input, start)).join().getList());
                }
            }
        } catch (CommandSyntaxException e) {
            // nothing is offered after words that do not parse
        }
        return offered;
    }

    private CommandNode<S> walk(StringReader reader, S source, Map<String, Object> arguments) throws CommandSyntaxException {
        CommandNode<S> node = root;
        while (reader.canRead()) {
            if (node != root) {
                reader.skip(); // the space after the previous word
            }
            node = next(node, reader, source, arguments);
        }
        return node;
    }

    private CommandNode<S> next(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments) throws CommandSyntaxException {
        int start = reader.getCursor();
        CommandSyntaxException error = new CommandSyntaxException(node == root ? "Unknown or incomplete command" : "Incorrect argument for command");
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source)) {
                continue;
            }
            try {
                child.parse(reader, arguments);
                if (!reader.canRead() || reader.peek() == ' ') {
                    return child;
                }
            } catch (CommandSyntaxException e) {
                error = e;
            }
            reader.setCursor(start);
        }
        throw error;
    }
}
