package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Brigadier's CommandDispatcher: parses a command line word by word against the
 * registered tree, skipping nodes whose requirement the source fails, and runs the last node's
 * command.
 */
public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        // The node is appended as is, whereas Brigadier's addChild merges a node whose name
        // already exists.
        root.children.add(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = root;
        for (String word : input.trim().split(" +")) {
            node = child(node, word, source, arguments);
        }
        if (node.command == null) {
            throw new CommandSyntaxException("Unknown or incomplete command");
        }
        return node.command.run(new CommandContext<>(source, arguments));
    }

    /** The suggestions for the last word of a partly typed line. */
    public List<String> suggest(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        String[] words = input.split(" ", -1);
        CommandNode<S> node = root;
        for (int i = 0; i < words.length - 1; i++) {
            node = child(node, words[i], source, arguments);
        }
        List<String> suggestions = new ArrayList<>();
        for (CommandNode<S> child : node.children) {
            if (!child.requirement.test(source)) {
                continue;
            }
            if (child.type == null) {
                // Literal names are offered whatever has been typed, while Brigadier keeps only
                // names starting with the typed text.
                suggestions.add(child.name);
            } else if (child.suggestions != null) {
                SuggestionsBuilder builder = new SuggestionsBuilder(words[words.length - 1]);
                for (Suggestion suggestion : child.suggestions.getSuggestions(new CommandContext<>(source, arguments), builder).join().getList()) {
                    suggestions.add(suggestion.getText());
                }
            }
        }
        return suggestions;
    }

    private CommandNode<S> child(CommandNode<S> node, String word, S source, Map<String, Object> arguments) throws CommandSyntaxException {
        for (CommandNode<S> child : node.children) {
            if (!child.requirement.test(source)) {
                continue;
            }
            // The first child that fits, in registration order, is taken, and an argument node
            // fits any word. Brigadier tries a matching literal first.
            if (child.type != null || child.name.equals(word)) {
                if (child.type != null) {
                    arguments.put(child.name, child.type.parse(word));
                }
                return child;
            }
        }
        throw new CommandSyntaxException("Unknown or incomplete command");
    }
}
