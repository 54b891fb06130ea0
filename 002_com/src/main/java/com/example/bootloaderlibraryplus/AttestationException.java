package com.example.bootloaderlibraryplus;

/**
 * Unchecked, so doAttestation can throw it from its catch blocks. The code itself is not kept, so
 * callers only see the text from getMessage.
 */
public class AttestationException extends RuntimeException {
    // Attestation was requested, but not provided by the device.
    public static final int CODE_UNAVAILABLE = 0;
    // The attested chain contains a certificate that can't be parsed.
    public static final int CODE_CANT_PARSE_CERT = 2;
    // Attestation was requested and supported, but StrongBox is unavailable.
    public static final int CODE_STRONGBOX_UNAVAILABLE = 3;
    // ID attestation is declared, but the IDs don't match or can no longer be attested.
    public static final int CODE_DEVICEIDS_UNAVAILABLE = 4;
    // No remotely provisioned attestation keys: the device isn't registered with the
    // provisioning server, or the server refused to issue keys.
    public static final int CODE_OUT_OF_KEYS = 5;
    // The pool of remotely provisioned keys is used up; retry with a network connection
    // or check for system updates.
    public static final int CODE_OUT_OF_KEYS_TRANSIENT = 6;
    // The problem occurred, but it is transient.
    public static final int CODE_UNAVAILABLE_TRANSIENT = 7;
    // Unknown error.
    public static final int CODE_UNKNOWN = -1;

    private final String title;
    private final String description;

    /**
     * Maps a code to a title and a description. Any code not listed below, CODE_UNKNOWN included,
     * gets the generic unknown-error text.
     */
    public AttestationException(int code) {
        switch (code) {
            case CODE_UNAVAILABLE:
                title = "无法认证";
                description = "设备不支持认证或工厂提供的认证密钥丢失，可能因为 OEM 配置有误或用户不当写入 persist 分区。建议在菜单调整选项后再试。";
                break;
            case CODE_CANT_PARSE_CERT:
                title = "无法解析证书";
                description = "证书格式错误或存在尚未支持的功能。";
                break;
            case CODE_STRONGBOX_UNAVAILABLE:
                title = "StrongBox 不可用";
                description = "设备声明具有 StrongBox 支持，但实际上不可用。";
                break;
            case CODE_DEVICEIDS_UNAVAILABLE:
                title = "无法认证设备 ID";
                description = "设备声明支持 ID 认证，但 ID 不匹配或设备已无法再证明其 ID。";
                break;
            case CODE_OUT_OF_KEYS:
                title = "没有远程提供的认证密钥";
                description = "设备未向密钥提供服务器注册，或者服务器拒绝颁发密钥。";
                break;
            case CODE_OUT_OF_KEYS_TRANSIENT:
                title = "暂无远程提供的认证密钥";
                description = "远程提供的密钥池已用完，请在联网环境下重试或检查系统更新。";
                break;
            case CODE_UNAVAILABLE_TRANSIENT:
                title = "暂时无法认证";
                description = "问题是暂时的，尝试在菜单重置，或者检查系统更新。";
                break;
            default:
                title = "未知错误";
                description = "未知错误";
                break;
        }
    }

    @Override
    public String getMessage() {
        // Title and description are joined by one newline. This string becomes the errorMsg that
        // getBootLoader reports with status -1.
        return title + "\n" + description;
    }
}
