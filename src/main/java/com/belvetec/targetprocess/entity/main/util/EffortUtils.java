/*
 * Computes completed, to-do and assigned effort figures for assignables, releases, iterations and
 * team iterations. Three public static methods pick a private helper by testing the model's
 * runtime type with instanceof, and throw IllegalArgumentException for any other type. Each helper
 * reads sum fields already held on the model; release totals also add effort from features that
 * have no user stories. Release assigned effort is built by calling back into the completed and
 * to-do dispatchers, while iterations read separate effort-sum fields. No state is kept between
 * calls.
 */
package com.belvetec.targetprocess.entity.main.util;

import com.belvetec.targetprocess.common.data.model.Assignable;
import com.belvetec.targetprocess.common.data.model.Feature;
import com.belvetec.targetprocess.common.data.model.General;
import com.belvetec.targetprocess.common.data.model.Iteration;
import com.belvetec.targetprocess.common.data.model.PagingCollection;
import com.belvetec.targetprocess.common.data.model.Release;
import com.belvetec.targetprocess.common.data.model.TeamIteration;

public class EffortUtils {

    /**
     * The first matching instanceof branch wins, so the order of checks decides which helper a
     * model that fits several types reaches. A null model fails every check, and then
     * model.getClass() throws NullPointerException instead of IllegalArgumentException.
     */
    public static double getTotalEffortCompleted(General model) {
        if (model instanceof Assignable) {
            Assignable assignable = (Assignable) model;
            return getTotalEffortCompletedForAssignable(assignable);
        } else if (model instanceof Release) {
            Release release = (Release) model;
            return getTotalEffortCompletedForRelease(release);
        } else if (model instanceof Iteration) {
            Iteration iteration = (Iteration) model;
            return getTotalEffortCompletedForIteration(iteration);
        } else if (model instanceof TeamIteration) {
            TeamIteration teamIteration = (TeamIteration) model;
            return getTotalEffortCompletedForTeamIteration(teamIteration);
        } else {
            throw new IllegalArgumentException("Total effort completed is undefined for " + model.getClass());
        }
    }

    /**
     * Uses the same type order and null behaviour as getTotalEffortCompleted, so the two results
     * for one model always come from matching helpers.
     */
    public static double getTotalEffortToDo(General model) {
        if (model instanceof Assignable) {
            Assignable assignable = (Assignable) model;
            return getTotalEffortToDoForAssignable(assignable);
        } else if (model instanceof Release) {
            Release release = (Release) model;
            return getTotalEffortToDoForRelease(release);
        } else if (model instanceof Iteration) {
            Iteration iteration = (Iteration) model;
            return getTotalEffortToDoForIteration(iteration);
        } else if (model instanceof TeamIteration) {
            TeamIteration teamIteration = (TeamIteration) model;
            return getTotalEffortToDoForTeamIteration(teamIteration);
        } else {
            throw new IllegalArgumentException("Total effort to do is undefined for " + model.getClass());
        }
    }

    /**
     * Unlike the other two dispatchers, this one has no Assignable branch, so an Assignable model
     * ends in IllegalArgumentException.
     */
    public static double getTotalAssignedEffort(General model) {
        if (model instanceof Release) {
            Release release = (Release) model;
            return getTotalAssignedEffortForRelease(release);
        } else if (model instanceof Iteration) {
            Iteration iteration = (Iteration) model;
            return getTotalAssignedEffortForIteration(iteration);
        } else if (model instanceof TeamIteration) {
            TeamIteration teamIteration = (TeamIteration) model;
            return getTotalAssignedEffortForTeamIteration(teamIteration);
        } else {
            throw new IllegalArgumentException("Total assigned effort is undefined for " + model.getClass());
        }
    }

    /**
     * Completed effort for an assignable is its timeSpent value as is, with no summing.
     */
    private static double getTotalEffortCompletedForAssignable(Assignable assignable) {
        return assignable.timeSpent;
    }

    private static double getTotalEffortToDoForAssignable(Assignable assignable) {
        return assignable.timeRemain;
    }

    private static double getTotalEffortCompletedForIteration(Iteration iteration) {
        return iteration.bugsEffortCompletedSum + iteration.userStoriesEffortCompletedSum;
    }

    private static double getTotalEffortToDoForIteration(Iteration iteration) {
        return iteration.bugsEffortToDoSum + iteration.userStoriesEffortToDoSum;
    }

    private static double getTotalEffortCompletedForTeamIteration(TeamIteration teamIteration) {
        return teamIteration.bugsEffortCompletedSum + teamIteration.userStoriesEffortCompletedSum;
    }

    private static double getTotalEffortToDoForTeamIteration(TeamIteration teamIteration) {
        return teamIteration.bugsEffortToDoSum + teamIteration.userStoriesEffortToDoSum;
    }

    /**
     * Example: bug sum 3 and story sum 5, plus features (0 stories, 2 completed) and (4 stories, 7
     * completed), gives 3 + 5 + 2 = 10. A null features collection adds nothing.
     */
    private static double getTotalEffortCompletedForRelease(Release release) {
        double sum = release.bugsEffortCompletedSum + release.userStoriesEffortCompletedSum;
        PagingCollection<Feature> features = release.features;
        if (features != null) {
            for (Feature feature : features.items) {
                // Only features without user stories add their own effort
                if (feature.userStoriesCount == 0) {
                    sum += feature.effortCompleted;
                }
            }
        }
        return sum;
    }

    /**
     * Follows the same steps as the completed total but reads the to-do fields. Keep the two
     * methods in step so that completed plus to-do stays consistent for releases.
     */
    private static double getTotalEffortToDoForRelease(Release release) {
        double sum = release.bugsEffortToDoSum + release.userStoriesEffortToDoSum;
        PagingCollection<Feature> features = release.features;
        if (features != null) {
            for (Feature feature : features.items) {
                // Only features without user stories add their own effort
                if (feature.userStoriesCount == 0) {
                    sum += feature.effortToDo;
                }
            }
        }
        return sum;
    }

    /**
     * Re-enters the public dispatchers, which send a Release to the two helpers above, so the
     * result includes feature-level effort. Example: completed 10 and to do 6 gives 16.
     */
    private static double getTotalAssignedEffortForRelease(Release release) {
        return getTotalEffortCompleted(release) + getTotalEffortToDo(release);
    }

    /**
     * Reads its own effort-sum fields rather than adding completed and to-do, so for iterations
     * this value can differ from the sum of the other two results.
     */
    private static double getTotalAssignedEffortForIteration(Iteration iteration) {
        return iteration.bugsEffortSum + iteration.userStoriesEffortSum;
    }

    private static double getTotalAssignedEffortForTeamIteration(TeamIteration teamIteration) {
        return teamIteration.bugsEffortSum + teamIteration.userStoriesEffortSum;
    }
}
