/*
 * Models one side of a layout widget that can be linked to a side of another widget. Each link
 * carries a margin, an alternate margin for when the target is hidden, a strength and a resolution
 * value. connect checks that the two sides are compatible before storing a link, a null target
 * clears the link, and reset restores the unlinked defaults. getMargin works out the effective
 * margin from the visibility of both owners each time it is called. toString follows the chain of
 * targets and stops at anchors it has already printed.
 */
package android.support.constraint.solver.widgets;

import android.support.constraint.solver.SolverVariable;
import android.support.constraint.solver.widgets.ConstraintAnchor.ConnectionType;
import android.support.constraint.solver.widgets.ConstraintAnchor.Strength;
import android.support.constraint.solver.widgets.ConstraintAnchor.Type;
import java.util.HashSet;

public final class LayoutAnchor {
    public int margin;
    /**
     * Which side of the owner this anchor stands for; connect compares it with the target's side
     * to decide whether a link is allowed.
     */
    final Type side;
    /**
     * Margin used instead of margin while the target's owner is GONE; -1 means none is set, so the
     * normal margin applies.
     */
    int goneMargin;
    SolverVariable solverVariable;
    /**
     * The linked anchor, or null when unlinked; isConnected only checks this.
     */
    LayoutAnchor target;
    final ConstraintWidget owner;
    int solverPriority;
    private Strength strengthLevel;
    private ConnectionType strictness;
    private int resolution;

    public LayoutAnchor(ConstraintWidget owner, Type side) {
        this.margin = 0;
        this.goneMargin = -1;
        this.strengthLevel = Strength.NONE;
        this.strictness = ConnectionType.RELAXED;
        this.resolution = 0;
        this.solverPriority = Integer.MAX_VALUE;
        this.owner = owner;
        this.side = side;
    }

    public final SolverVariable getSolverVariable() {
        return this.solverVariable;
    }

    /**
     * The first call creates the variable as UNRESTRICTED and later calls reset that same
     * instance, so getSolverVariable returns null until this has run once.
     */
    public final void resetSolverVariable() {
        if (this.solverVariable == null) {
            this.solverVariable = new SolverVariable(SolverVariable.Type.UNRESTRICTED);
        } else {
            this.solverVariable.reset();
        }
    }

    public final int getMargin() {
        // Visibility 8 is GONE: a hidden owner has no margin, a hidden target switches to the gone margin.
        if (this.owner.getVisibility() == ConstraintWidget.GONE) {
            return 0;
        }
        // Example: margin 16, goneMargin 0 and a GONE target give 0; with goneMargin -1 the same
        // case falls through and gives 16.
        if (this.goneMargin >= 0 && target != null && target.owner.getVisibility() == ConstraintWidget.GONE) {
            return this.goneMargin;
        }
        return this.margin;
    }

    public final Strength getStrength() {
        return this.strengthLevel;
    }

    public final ConnectionType getStrictness() {
        return this.strictness;
    }

    public final void setStrictness(ConnectionType strictness) {
        this.strictness = strictness;
    }

    public final int getResolution() {
        return this.resolution;
    }

    public final void reset() {
        this.target = null;
        this.margin = 0;
        this.goneMargin = -1;
        this.strengthLevel = Strength.STRONG;
        this.resolution = 0;
        this.strictness = ConnectionType.RELAXED;
    }

    public final boolean connect(LayoutAnchor target, int margin, Strength strength, int resolution) {
        // Short form that sets no gone margin (-1) and does not force, so side compatibility is
        // still checked.
        return this.connect(target, margin, -1, strength, resolution, false);
    }

    public final boolean connect(LayoutAnchor target, int margin, int goneMargin, Strength strength, int resolution, boolean force) {
        boolean result = true;
        // A null target unlinks the anchor, sets resolution to 2 and returns true.
        if (target == null) {
            this.target = null;
            this.margin = 0;
            this.goneMargin = -1;
            this.strengthLevel = Strength.NONE;
            this.resolution = 2;
        } else {
            // Unless forced, only sides that are compatible with each other may be connected.
            boolean canConnect;
            if (force) {
                canConnect = true;
            } else if (target != null) {
                Type targetSide = target.side;
                // Same-side links: CENTER is never allowed, BASELINE only when both owners report
                // a baseline, and any other side always.
                if (targetSide == this.side) {
                    if (this.side == Type.CENTER) {
                        canConnect = false;
                    } else if (this.side == Type.BASELINE) {
                        if (target.owner.hasBaseline() && this.owner.hasBaseline()) {
                            canConnect = true;
                        } else {
                            canConnect = false;
                        }
                    } else {
                        canConnect = true;
                    }
                } else {
                    // Different sides: CENTER may link to any side except BASELINE, CENTER_X and
                    // CENTER_Y. LEFT and RIGHT pair only with each other, and TOP and BOTTOM
                    // likewise. Every other source side is refused. Example: LEFT to RIGHT passes,
                    // LEFT to TOP fails.
                    switch (this.side) {
                        case CENTER:
                            if (targetSide != Type.BASELINE && targetSide != Type.CENTER_X && targetSide != Type.CENTER_Y) {
                                canConnect = true;
                            } else {
                                canConnect = false;
                            }
                            break;
                        case LEFT:
                        case RIGHT:
                            if (targetSide != Type.LEFT && targetSide != Type.RIGHT) {
                                canConnect = false;
                            } else {
                                canConnect = true;
                            }

                            // A guideline target also accepts CENTER_X here, and CENTER_Y in the
                            // vertical case below.
                            if (target.owner instanceof Guideline) {
                                if (!canConnect && targetSide != Type.CENTER_X) {
                                    canConnect = false;
                                } else {
                                    canConnect = true;
                                }
                            }
                            break;
                        case TOP:
                        case BOTTOM:
                            if (targetSide != Type.TOP && targetSide != Type.BOTTOM) {
                                canConnect = false;
                            } else {
                                canConnect = true;
                            }

                            if (target.owner instanceof Guideline) {
                                if (!canConnect && targetSide != Type.CENTER_Y) {
                                    canConnect = false;
                                } else {
                                    canConnect = true;
                                }
                            }
                            break;
                        default:
                            canConnect = false;
                            break;
                    }
                }
            } else {
                canConnect = false;
            }

            // A refused link returns false and leaves the previous target, margins and strength
            // unchanged.
            if (!canConnect) {
                return false;
            }

            this.target = target;
            // Negative margins are clamped, so -8 is stored as 0, while goneMargin is stored
            // exactly as given.
            if (margin > 0) {
                this.margin = margin;
            } else {
                this.margin = 0;
            }

            this.goneMargin = goneMargin;
            this.strengthLevel = strength;
            this.resolution = resolution;
        }

        return result;
    }

    public final boolean isConnected() {
        return this.target != null;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        HashSet visited = new HashSet();
        // The starting anchor is not put into the visited set. So for A linked to B linked back to
        // A, the text names A, B and A again, then ends with <-.
        return sb.append(this.owner.getDebugName()).append(":").append(this.side.toString()).append(this.target != null ? " connected to " + this.target.buildDescription(visited) : "").toString();
    }

    private String buildDescription(HashSet<LayoutAnchor> set) {
        // Set.add returns false for an anchor already visited, which ends the walk with "<-"
        // instead of recursing around a cycle forever.
        if (set.add(this)) {
            StringBuilder sb = new StringBuilder();
            return sb.append(this.owner.getDebugName()).append(":").append(this.side.toString()).append(this.target != null ? " connected to " + this.target.buildDescription(set) : "").toString();
        } else {
            return "<-";
        }
    }
}
