package unnamed;

import java.util.ArrayList;

/**
 * Starting from the error variables, spreads each variable's six goal weights through the rows it
 * is basic in.
 */
public final class GoalSolver {
    ArrayList<ae> goals = new ArrayList<>();

    final void solve(ac linearSystem) {
        this.goals.clear();
        // Index 0 is skipped; each variable's weights are reset to a single 1 at its cF slot.
        for (int i = 1; i < linearSystem.cv; i++) {
            ae solverVariable = linearSystem.bV.cl[i];
            for (int i2 = 0; i2 < 6; i2++) {
                solverVariable.cH[i2] = 0.0f;
            }
            solverVariable.cH[solverVariable.cF] = 1.0f;
            if (solverVariable.cI == ae.a.ERROR) {
                this.goals.add(solverVariable);
            }
        }
        int size2 = this.goals.size();
        // size2 is read once, so variables added to goals inside the loop are not expanded here.
        for (int i3 = 0; i3 < size2; i3++) {
            ae solverVariable2 = this.goals.get(i3);
            // cE of -1 means the variable heads no row and its weights stay as they are.
            if (solverVariable2.cE != -1) {
                y row = linearSystem.d(solverVariable2.cE).ch;
                int count = row.bT;
                for (int i4 = 0; i4 < count; i4++) {
                    ae b = row.b(i4);
                    if (b != null) {
                        float c = row.c(i4);
                        for (int i5 = 0; i5 < 6; i5++) {
                            b.cH[i5] = (solverVariable2.cH[i5] * c) + b.cH[i5];
                        }
                        // Each variable enters goals at most once.
                        if (!this.goals.contains(b)) {
                            this.goals.add(b);
                        }
                    }
                }
                // Once its weights are passed on to the row's variables, the source's weights are
                // cleared.
                for (int i6 = 0; i6 < 6; i6++) {
                    solverVariable2.cH[i6] = 0.0f;
                }
            }
        }
    }

    @Override
    public final String toString() {
        int size = this.goals.size();
        String str = "Goal: ";
        for (int i = 0; i < size; i++) {
            str = str + this.goals.get(i).B();
        }
        return str;
    }
}
