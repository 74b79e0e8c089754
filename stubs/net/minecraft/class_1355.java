package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft 1.20.1's GoalSelector (class_1355): goals by priority. */
public class class_1355 {
    public record PrioritizedGoal(int priority, class_1352 goal) {
    }

    public final List<PrioritizedGoal> goals = new ArrayList<>();

    public void method_6277(int priority, class_1352 goal) {
        goals.add(new PrioritizedGoal(priority, goal));
    }
}
