/*
 * Decides which recorded input elements are accepted into the recording manager's current
 * procedure, and rewrites that procedure after an element lands. tryingToAdd screens mouse moves
 * and drags against the recording settings, using checkIfActionWasPerformedAsLastOne to look back
 * past sleeps at the latest action. afterInserted then searches backward from the newest element
 * for a matching press. If one is found within a bounded amount of sleep, it merges the press and
 * release into one click. A null procedure makes both the look-back and the merge do nothing.
 */
package ktm.lordui.recorder.filter;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Procedure;
import ktm.lordui.data.dataElement.PressElement;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.data.dataElement.inputDevice.MouseActionElement;
import ktm.lordui.data.dataElement.standardSyntax.SleepElement;
import ktm.lordui.recorder.RecordingManager;
import ktm.lordui.recorder.RecordingSettings;

/**
 * Turns a mouse press followed shortly by a release of the same button
 * into a single click action, removing the release and any sleeps in
 * between.
 * 
 * This alteration is also done with KeyboardEvents.
 * Mouse move and drag actions are filtered according to the recording settings.
 */
public class PressAndReleaseToClickEventsFilter implements FilterListener {
    /**
     * Source of both the current procedure and the recording settings; it is queried on every call
     * rather than cached, so a switch of procedure is seen at once.
     */
    private RecordingManager recMan;
    
    public PressAndReleaseToClickEventsFilter(RecordingManager recMan) {
        this.recMan = recMan;
    }
    
    private Procedure procedure() {
        return recMan.getProcedure();
    }
    
    /**
     * Returns true only when the newest element that is not a sleep is a mouse action with the
     * given code; an empty or null procedure, or a newest non-sleep element of any other type,
     * gives false.
     */
    private boolean checkIfActionWasPerformedAsLastOne(int actionType) {
        Procedure proc = procedure(); if (proc == null) return false;
        
        // Walk from the end, skipping sleeps so that a pause between two moves does not hide the
        // earlier move.
        for (int i = proc.elementsCount() - 1; i >= 0; i--) {
            if (proc.getElement(i).getType() == DataElementType.Sleep) continue;
            else if (proc.getElement(i).getType() == DataElementType.MouseAction) {
                if ((((MouseActionElement)proc.getElement(i)).getAction() == actionType)) return true;
                else return false;
            }
            else break;
        }
        
        return false;
    }
    
    @Override
    public boolean tryingToAdd(DataElement data) {
        // Only mouse actions are screened, and every other element type gets true; the rules below
        // are checked in order and the first that matches decides.
        if (data.getType() == DataElementType.MouseAction) {
            // action 102 is a mouse move, 104 a mouse drag
            if (recMan.getRecordingSettings().getMouseMoveSettings() == RecordingSettings.MouseMoveRecSett.DontRecordMouseMove &&
                    ((MouseActionElement)data).getAction() == 102) {
                return false;
            }
            if (recMan.getRecordingSettings().getMouseDragSettings() == RecordingSettings.MouseMoveRecSett.DontRecordMouseMove &&
                    ((MouseActionElement)data).getAction() == 104) {
                return false;
            }
            if (recMan.getRecordingSettings().getMouseDragSettings() == RecordingSettings.MouseMoveRecSett.OneStepOnly &&
                    ((MouseActionElement)data).getAction() == 104) {
                // With OneStepOnly, a drag returns false when the latest non-sleep element is
                // already a drag, so in a run of drags only the first gets true; mouse moves are
                // handled the same way below.
                boolean val = !checkIfActionWasPerformedAsLastOne(104);
                return val;
            }
            if (recMan.getRecordingSettings().getMouseMoveSettings() == RecordingSettings.MouseMoveRecSett.OneStepOnly &&
                    ((MouseActionElement)data).getAction() == 102) {
                return !checkIfActionWasPerformedAsLastOne(102);
            }
        }
        
        return true;
    }

    @Override
    public void afterInserted(DataElement data) {
        // release (101) shortly after a press (100) of the same button becomes a click (103)
        if (data.getType() == DataElementType.MouseAction && ((MouseActionElement)data).getAction() == 101) {
            Procedure proc = recMan.getProcedure(); if (proc == null) return;
            // Start at the element before the newest one, so the search looks at what preceded the
            // release.
            int i = proc.elementsCount() - 2;
            
            int sleepTime = 0;
            // Scan back while the summed sleep values stay below 500; once they reach 500 or the
            // start is passed, the loop ends with no change, so a long hold stays as a separate
            // press and release.
            while (i >= 0 && sleepTime < 500) {
                switch(proc.getElement(i).getType()) {
                    case MouseAction:
                        if ( (((MouseActionElement)proc.getElement(i)).getAction() == 100) && 
                                (((MouseActionElement)proc.getElement(i)).getButton() == ((MouseActionElement)data).getButton())) {
                            // Example: [press btn1, sleep 120, release btn1] gives i=0 after the
                            // sleep is skipped; this loop deletes the sleep and the release,
                            // leaving one element that then becomes a click.
                            while (proc.elementsCount() > i + 1) {
                                proc.removeElement(i+1);
                            }

                            ((MouseActionElement)proc.getElement(i)).setAction(103);
                        }
                        // Any other mouse action, or a press of a different button, ends the
                        // search without change.
                        return;
                    case Sleep:
                        sleepTime += ((SleepElement)proc.getElement(i)).calculateInteger(0, null);
                        i--;
                        break;
                    default:
                        return;
                }
            }            
        }
        
        // key release (201) shortly after a press (200) of the same key becomes a click (202)
        if (data.getType() == DataElementType.KeyboardEvent && ((PressElement)data).getInteger(0) == 201) {
            Procedure proc = recMan.getProcedure(); if (proc == null) return;
            int i = proc.elementsCount() - 2;
            
            int sleepTime = 0;
            // Same bounded look-back as for the mouse, but key presses are matched on the value at
            // index 1 instead of on the button.
            while (i >= 0 && sleepTime < 500) {
                switch(proc.getElement(i).getType()) {
                    case KeyboardEvent:
                        if ( (((PressElement)proc.getElement(i)).getInteger(0) == 200) && 
                                (((PressElement)proc.getElement(i)).getValue(1).equals( ((PressElement)data).getValue(1)))) {
                            while (proc.elementsCount() > i + 1) {
                                proc.removeElement(i+1);
                            }

                            ((PressElement)proc.getElement(i)).setValue(0, 202);
                        }
                        // A key event that is not a matching press stops the search, leaving the
                        // procedure unchanged.
                        return;
                    case Sleep:
                        sleepTime += ((SleepElement)proc.getElement(i)).calculateInteger(0, null);
                        i--;
                        break;
                    default:
                        return;
                }
            }            
        }
    }
}
