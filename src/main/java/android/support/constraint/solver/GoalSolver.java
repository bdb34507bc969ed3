/*
 * Builds the goal row for a LinearSystem. Every column variable first gets a one-hot weight vector
 * at its strength, and error variables become goals. Each goal that heads a row then spreads its
 * weights onto that row's variables, scaled by their coefficients, and adds them as goals. The
 * goal's own weights are then cleared. The second loop's bound is fixed before it starts, so only
 * the original error goals are expanded; variables appended during the loop are listed but not
 * expanded.
 */
package android.support.constraint.solver;

import java.util.ArrayList;

public final class GoalSolver {
    /**
     * Cleared and refilled by each solve call and read by toString.
     */
    ArrayList<SolverVariable> goals = new ArrayList<>();

    final void solve(LinearSystem linearSystem) {
        this.goals.clear();
        // Index 0 is skipped; each variable's weights are reset to a single 1 at its strength slot.
        for (int i = 1; i < linearSystem.mNumColumns; i++) {
            SolverVariable solverVariable = linearSystem.mCache.mIndexedVariables[i];
            for (int i2 = 0; i2 < SolverVariable.MAX_STRENGTH; i2++) {
                solverVariable.strengthVector[i2] = 0.0f;
            }
            // strength must lie in 0..MAX_STRENGTH-1, or this index throws.
            solverVariable.strengthVector[solverVariable.strength] = 1.0f;
            if (solverVariable.mType == SolverVariable.Type.ERROR) {
                this.goals.add(solverVariable);
            }
        }
        int size2 = this.goals.size();
        for (int i3 = 0; i3 < size2; i3++) {
            SolverVariable solverVariable2 = this.goals.get(i3);
            // definitionId of -1 means the variable heads no row and its weights stay as they are.
            if (solverVariable2.definitionId != -1) {
                ArrayLinkedVariables row = linearSystem.getRow(solverVariable2.definitionId).variables;
                int count = row.currentSize;
                for (int i4 = 0; i4 < count; i4++) {
                    SolverVariable b = row.getVariable(i4);
                    if (b != null) {
                        float c = row.getVariableValue(i4);
                        for (int i5 = 0; i5 < SolverVariable.MAX_STRENGTH; i5++) {
                            // If the goal's vector is [0,1,0] and the coefficient c is -2, then
                            // b's vector gains [0,-2,0] on top of what it already had.
                            b.strengthVector[i5] = (solverVariable2.strengthVector[i5] * c) + b.strengthVector[i5];
                        }
                        // contains is a linear scan, so each variable is listed once, though its
                        // weights still add up from every goal row it appears in.
                        if (!this.goals.contains(b)) {
                            this.goals.add(b);
                        }
                    }
                }
                // Because this runs after the spread, a goal that heads a row keeps no weight of
                // its own; its weight now sits on that row's variables.
                for (int i6 = 0; i6 < SolverVariable.MAX_STRENGTH; i6++) {
                    solverVariable2.strengthVector[i6] = 0.0f;
                }
            }
        }
    }

    @Override
    public final String toString() {
        int size = this.goals.size();
        String str = "Goal: ";
        for (int i = 0; i < size; i++) {
            // Appends each goal's strengths text after the prefix; with no goals the result is
            // just the prefix.
            str = str + this.goals.get(i).strengthsToString();
        }
        return str;
    }
}
