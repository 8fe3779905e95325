package ktm.lordui.data.objects;

import java.io.IOException;

import ktm.lordui.io.OpenByteBufferLordui;
import ktm.lordui.io.SaveByteBufferLordui;

public interface CustomTypeObjectLoader {

    void save(ClickerObjectInterface element, SaveByteBufferLordui sbb) throws IOException;
    Object load(ObjectType type, OpenByteBufferLordui obb) throws IOException;
}
